/*
 * Applies the generic hydrating writer to TeeCommandWrapper responses produced as JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.comm.TeeCommandWrapper;

@Provider
@Produces("application/json")
public class TeeCommandWrapperHydratorMessageBodyWriter extends HydratorMessageBodyWriter<TeeCommandWrapper> { }
