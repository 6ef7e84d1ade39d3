/*
 * Serves JAX-RS resources under the aiops-app base path, using the container's default resource
 * discovery.
 */
package org.misanor.tee.app;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("aiops-app")
public class AIOPSAppApplication extends Application {

}
