/*
 * Applies the generic hydrating reader to TeeClientToServerEventWrapper request bodies sent as
 * JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Consumes;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.comm.TeeClientToServerEventWrapper;

@Provider
@Consumes("application/json")
public class TeeClientToServerEventWrapperHydratorMessageBodyReader extends HydratorMessageBodyReader<TeeClientToServerEventWrapper> { }
