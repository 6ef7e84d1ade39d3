/*
 * Applies the generic hydrating writer to ExampleClass responses produced as JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Produces;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.hydration.test.ExampleClass;

@Provider
@Produces("application/json")
public class ExampleClassHydratorMessageBodyWriter extends HydratorMessageBodyWriter<ExampleClass> { }
