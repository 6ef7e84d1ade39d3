package org.misanor.tee.app;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * JAX-RS application whose resources are served under the "tee" path.
 */
@ApplicationPath("tee")
public class TeeApplication extends Application
{

}
