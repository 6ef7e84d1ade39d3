/*
 * Converts strings to objects and back, and accepts a class loader.
 */
package org.misanor.tee.hydration.interfaces;

public interface IHydrator {

    Object hydrate(String dehydrated);
    
    String dehydrate(Object hydrated);
    
    void setTopClassLoader(ClassLoader topClassLoader);
    
}
