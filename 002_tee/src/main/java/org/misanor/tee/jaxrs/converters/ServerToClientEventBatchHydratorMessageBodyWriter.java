/*
 * Applies the generic hydrating writer to ServerToClientEventBatch responses produced as JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.comm.ServerToClientEventBatch;

@Provider
@Produces("application/json")
public class ServerToClientEventBatchHydratorMessageBodyWriter extends HydratorMessageBodyWriter<ServerToClientEventBatch> { }
