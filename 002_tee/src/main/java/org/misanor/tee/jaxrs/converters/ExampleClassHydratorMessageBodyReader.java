/*
 * Applies the generic hydrating reader to ExampleClass request bodies sent as JSON.
 */
package org.misanor.tee.jaxrs.converters;

import javax.ws.rs.Consumes;
import javax.ws.rs.ext.Provider;

import org.misanor.tee.hydration.test.ExampleClass;

@Provider
@Consumes("application/json")
public class ExampleClassHydratorMessageBodyReader extends HydratorMessageBodyReader<ExampleClass> { }
