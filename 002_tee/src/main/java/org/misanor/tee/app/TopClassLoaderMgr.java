/*
 * Holds one replaceable class loader for the injected singleton. The post-construct hook seeds it
 * with the loader that loaded this class, and any later setTopClassLoader call replaces it for all
 * subsequent getters.
 */
package org.misanor.tee.app;

import javax.annotation.PostConstruct;
import javax.inject.Singleton;

@Singleton
public class TopClassLoaderMgr implements ITopClassLoaderMgr
{

    /**
     * Null until the post-construct hook runs; the setter also stores null without a check.
     */
    private ClassLoader topClassLoader;

    @PostConstruct
    private void init()
    {
        // defaults to the class loader that loaded TopClassLoaderMgr
        setTopClassLoader(TopClassLoaderMgr.class.getClassLoader());
    }

    /* (non-Javadoc)
     * @see org.misanor.tee.app.ITopClassLoaderMgr#getTopClassLoader()
     */
    @Override
    public ClassLoader getTopClassLoader()
    {
        return topClassLoader;
    }

    /* (non-Javadoc)
     * @see org.misanor.tee.app.ITopClassLoaderMgr#setTopClassLoader(java.lang.ClassLoader)
     */
    @Override
    public void setTopClassLoader(final ClassLoader classLoader)
    {
        topClassLoader = classLoader;
    }

}
