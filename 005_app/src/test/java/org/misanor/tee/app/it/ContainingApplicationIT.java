/*
 * Checks that the TEE-App leaves authentication to its containing application. Without the
 * external token header, or with it empty, the call is refused with 401; with a user name it is
 * served. A login with that header then yields a token for that user, and a socket greeting runs
 * under it.
 */
package org.misanor.tee.app.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.misanor.tee.app.it.Tee.TEE;
import static org.misanor.tee.app.it.Tee.get;
import static org.misanor.tee.app.it.Tee.greet;
import static org.misanor.tee.app.it.Tee.login;
import static org.misanor.tee.app.it.Tee.open;
import static org.misanor.tee.app.it.Tee.socketCommand;

import org.junit.jupiter.api.Test;
import org.misanor.tee.app.it.Tee.Socket;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The TEE-App inside its containing application, on the server where that application's stand-in
 * is deployed.
 */
class ContainingApplicationIT {

    private static final String TEE_APP = "tee-app/tee-app";
    private static final String EXTERNAL_TOKEN = "EXTERNAL_AUTHENTICATION_TOKEN";

    @Test
    void teeAppCallsAreAuthenticatedByTheContainingApplication() throws Exception {
        assertEquals(401, get(TEE_APP, "xml").statusCode());
        assertEquals(401, get(TEE_APP, "xml", EXTERNAL_TOKEN, "").statusCode());
        assertEquals(200, get(TEE_APP, "xml", EXTERNAL_TOKEN, "external-user").statusCode());
        // The plain TEE context refuses json without credentials too.
        assertEquals(401, get(TEE, "json").statusCode());

        // The login passes the same header and user name, so the token belongs to external-user.
        final String tokenStr = login(TEE_APP, EXTERNAL_TOKEN, "external-user");
        try (Socket socket = open(TEE_APP)) {
            socket.send(socketCommand("HttpsToWebSocketsCommand", tokenStr, "external-user", TEE_APP,
                    "httpsTeeCommand", greet("job20", false)));
            final JsonNode answered = socket.next("HttpsToWebSocketsCommand");
            assertTrue(answered.get("teeCommandError").isNull(), answered.toString());
            // The handled message starts with the greeting of the sent name, showing the command
            // ran within the application.
            assertTrue(answered.get("httpsTeeCommand").get("handledMsg").asText().startsWith("GreeterEJB dehydrated \"job20\""));
        }
    }
}
