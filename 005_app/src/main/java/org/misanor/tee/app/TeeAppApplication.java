package org.misanor.tee.app;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * TeeApp Java EE Rest container application.
 * 
 */

@ApplicationPath("tee-app")
public class TeeAppApplication extends Application {
}
