/*
 * Mounts JAX-RS resources under the serviceability-app path, adding no configuration of its own.
 */
package org.misanor.tee.app;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("serviceability-app")
public class ServiceabilityAppApplication extends Application {
}
