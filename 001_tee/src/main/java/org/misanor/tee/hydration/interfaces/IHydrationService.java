/*
 * Declares a service that turns a string into an object and an object back into a string, and
 * accepts a class loader; its nested enum names the hydration policies.
 */
package org.misanor.tee.hydration.interfaces;

import org.misanor.tee.hydration.impl.HydrationException;

public interface IHydrationService {

    public enum HydrationPolicy{ATTRIBUTE,GETTER_SETTER,UNKNOWN;
        /**
         * Maps each constant to a lower-case label, such as GETTER_SETTER to "getter/setter"; any
         * constant not listed throws HydrationException.
         */
        public String toString(){
            switch (this){
                case ATTRIBUTE:
                    return "attribute";
                case GETTER_SETTER:
                    return "getter/setter";
                case UNKNOWN:
                    return "unknown";
                default:
                    throw new HydrationException("Illegal hydration policy");
            }
        }
    }
    
    Object hydrate(String dehydrated);
    
    String dehydrate(Object hydrated);
    
    void setTopClassLoader(ClassLoader topClassLoader);
}
