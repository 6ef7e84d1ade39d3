/*
 * Applies the generic hydrating writer to TeeClientToServerEventWrapper responses produced as
 * JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.comm.TeeClientToServerEventWrapper;

@Provider
@Produces("application/json")
public class TeeClientToServerEventWrapperHydratorMessageBodyWriter extends HydratorMessageBodyWriter<TeeClientToServerEventWrapper> { }
