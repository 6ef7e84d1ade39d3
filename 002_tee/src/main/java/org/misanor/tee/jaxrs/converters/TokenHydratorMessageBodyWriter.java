/*
 * Applies the generic hydrating writer to Token responses produced as JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.comm.Token;

@Provider
@Produces("application/json")
public class TokenHydratorMessageBodyWriter extends HydratorMessageBodyWriter<Token> { }
