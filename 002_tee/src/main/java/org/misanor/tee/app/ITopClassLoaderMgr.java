package org.misanor.tee.app;

/**
 * Holds one replaceable class loader; after a set call, getTopClassLoader returns the loader set
 * last.
 */
public interface ITopClassLoaderMgr
{
    /**
     * Returns top level class loader.
     *
     * @return top level class loader
     */
    ClassLoader getTopClassLoader();

    /**
     * Any further call of getTopClassLoader() will return passed ClassLoader instead of the initial one.
     *
     * @param classLoader Any further call of getTopClassLoader() will return passed ClassLoader
     */
    void setTopClassLoader(final ClassLoader classLoader);
}
