/*
 * Applies the generic hydrating reader to TeeCommandWrapper request bodies sent as JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Consumes;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.comm.TeeCommandWrapper;

@Provider
@Consumes("application/json")
public class TeeCommandWrapperHydratorMessageBodyReader extends HydratorMessageBodyReader<TeeCommandWrapper> { }
