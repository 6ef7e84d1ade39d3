/*
 * Checks three deployed war contexts: each answers a socket command at its own path, and the
 * TEE-App one runs a server bean call. Each test logs in over REST for a token, opens a socket at
 * the same context, sends one command and waits for the reply of that command's type.
 */
package org.misanor.tee.app.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.misanor.tee.app.it.Tee.beanCall;
import static org.misanor.tee.app.it.Tee.login;
import static org.misanor.tee.app.it.Tee.object;
import static org.misanor.tee.app.it.Tee.open;
import static org.misanor.tee.app.it.Tee.socketCommand;
import static org.misanor.tee.app.it.Tee.str;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.misanor.tee.app.it.Tee.Socket;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The AIOPS, Serviceability and TEE-App wars: each serves the TEE at its own path.
 */
class AppsIT {

    @ParameterizedTest
    @ValueSource(strings = {"aiops-app/aiops-app", "serviceability-app/serviceability-app", "tee-app/tee-app"})
    void appAnswersAtItsOwnPath(final String ctx) throws Exception {
        final String tokenStr = login(ctx);
        try (Socket socket = open(ctx)) {
            // The message is the context itself, so a reply from the wrong context would show in
            // the comparison.
            socket.send(socketCommand("TeeClientToServerCommand", tokenStr, "ext", ctx, "msg", str(ctx)));
            assertEquals("Server handled: " + ctx, socket.next("TeeClientToServerCommand").get("msg").asText());
        }
    }

    @Test
    void teeAppGreeterRunsWithinItsEnv() throws Exception {
        final String ctx = "tee-app/tee-app";
        final String tokenStr = login(ctx);
        try (Socket socket = open(ctx)) {
            socket.send(socketCommand("HttpsToWebSocketsCommand", tokenStr, "ext", ctx, "httpsTeeCommand",
                    object("org.misanor.tee.commands.ServerBeanExecCommand", beanCall("org.misanor.tee.app.greeter.Greeter", "greet", "Bob"))));
            final JsonNode answered = socket.next("HttpsToWebSocketsCommand");
            // teeCommandError must be present as JSON null; a missing field would give a Java null
            // and throw on isNull.
            assertTrue(answered.get("teeCommandError").isNull());
            // count 0 shows a fresh bean, since no bean id was sent.
            assertEquals("Hello Bob greet count 0", answered.get("httpsTeeCommand").get("ret").get("msg").asText());
            assertEquals("org.misanor.tee.app.greeter.GreeterMsg", answered.get("httpsTeeCommand").get("ret").get("_cn_").asText());
        }
    }
}
