/*
 * Stand-in for the containing application's authentication filter EJB. The containing
 * application is a sign-in service that these machines do not have; this plain stand-in lets the
 * TEE-App's filters and Env run their branch that calls the filter, which they look up at
 * java:global/smc/smc/AuthenticationFilterEJB and call by reflection. It checks no credential.
 */
package com.emc.em.restapi.authentication;

import javax.ejb.Singleton;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

@Singleton
public class AuthenticationFilterEJB {

    private static final String U4V_REST_APP_NAME = "U4V-REST-APP-NAME";

    /**
     * True when a user id is given and the request carries the application name header that the
     * TEE-App's request wrapper adds.
     */
    public Boolean authenticate(ServletRequest request, ServletResponse response, String userId, String remoteAddr) {
        return isGiven(userId) && null != ((HttpServletRequest) request).getHeader(U4V_REST_APP_NAME);
    }

    public Boolean setUserContext(String userId, String remoteAddr) {
        return isGiven(userId);
    }

    public void clear() {
    }

    private static boolean isGiven(String userId) {
        return null != userId && !userId.isEmpty();
    }
}
