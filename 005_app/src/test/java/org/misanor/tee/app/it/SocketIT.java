/*
 * Integration tests for the WebSocket endpoint at tee/tee, driven through the Tee helpers. Each
 * test logs in a fresh user over HTTP to get a token string and opens one or more sockets. It then
 * sends hydrated JSON commands built by hand and reads the replies, picked out by the simple name
 * of their class. The tests cover an answered command that is also broadcast to every open socket,
 * commands nested inside HttpsToWebSocketsCommand, and a bean's exec and destroy cycle keyed by
 * its beanId. They also cover a server-to-client command sent by a client, which is checked
 * through the server log, and a class outside the allowed packages, which is refused.
 */
package org.misanor.tee.app.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.misanor.tee.app.it.Tee.TEE;
import static org.misanor.tee.app.it.Tee.beanCall;
import static org.misanor.tee.app.it.Tee.greet;
import static org.misanor.tee.app.it.Tee.logged;
import static org.misanor.tee.app.it.Tee.login;
import static org.misanor.tee.app.it.Tee.object;
import static org.misanor.tee.app.it.Tee.open;
import static org.misanor.tee.app.it.Tee.socketCommand;
import static org.misanor.tee.app.it.Tee.str;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.misanor.tee.app.it.Tee.Socket;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The commands over tee.war's socket, and the refusal of foreign classes.
 */
class SocketIT {

    /**
     * beanCall derives the parameter class from this name by replacing "Greeter" with
     * "GreeterMsg", case-sensitively, so the lowercase package segment is left alone and the
     * result is org.misanor.tee.greeter.GreeterMsg.
     */
    private static final String GREETER = "org.misanor.tee.greeter.Greeter";

    @Test
    void commandIsAnsweredAndBroadcast() throws Exception {
        final String tokenStr = login(TEE);
        try (Socket sender = open(TEE); Socket other = open(TEE)) {
            sender.send(socketCommand("TeeClientToServerCommand", tokenStr, "ext", TEE, "msg", str("job12")));

            // The sender reads the direct answer to its own command first; next skips and drops
            // messages of any other class while it searches.
            assertEquals("Server handled: job12", sender.next("TeeClientToServerCommand").get("msg").asText());
            // Both sockets must get the broadcast, and it must carry the sender's token, which
            // shows it reaches connections other than the one that sent the command.
            for (Socket socket : new Socket[] {sender, other}) {
                final JsonNode broadcast = socket.next("TeeServerToClientCommand");
                assertEquals("server broadcast", broadcast.get("msg").asText());
                assertEquals(tokenStr, broadcast.get("token").get("tokenStr").asText());
            }
        }
    }

    @Test
    void httpsCommandIsHandledInTheUsersContext() throws Exception {
        final String tokenStr = login(TEE);
        try (Socket socket = open(TEE)) {
            // The inner GreetTeeCommand goes in as raw JSON. The expected "User user" prefix
            // matches the names that login invents, "user" followed by eight characters.
            socket.send(https(tokenStr, greet("job13", false)));
            final JsonNode greeted = socket.next("HttpsToWebSocketsCommand");
            assertTrue(greeted.get("httpsTeeCommand").get("handledMsg").asText().startsWith("GreeterEJB dehydrated \"job13\".  User user"));
            // On success the error field is present but holds JSON null.
            assertTrue(greeted.get("teeCommandError").isNull());

            // A bean call with no beanId answers with a greet count of 0.
            socket.send(https(tokenStr, object("org.misanor.tee.commands.ServerBeanExecCommand", beanCall(GREETER, "greet", "Bob"))));
            assertEquals("Hello Bob greet count 0", socket.next("HttpsToWebSocketsCommand").get("httpsTeeCommand").get("ret").get("msg").asText());

            // With shouldThrow true, the failure comes back in teeCommandError of the wrapper
            // rather than as a socket error.
            socket.send(https(tokenStr, greet("job13", true)));
            assertEquals("GreeterTeeCommand forced to throw",
                    socket.next("HttpsToWebSocketsCommand").get("teeCommandError").get("message").asText());
        }
    }

    /**
     * The nested command is placed as a field value without quoting, so httpsTeeCommand must
     * already be a complete JSON object.
     */
    private static String https(final String tokenStr, final String httpsTeeCommand) throws Exception {
        return socketCommand("HttpsToWebSocketsCommand", tokenStr, "ext", TEE, "httpsTeeCommand", httpsTeeCommand);
    }

    @Test
    void serverBeanOverTheSocket() throws Exception {
        final String tokenStr = login(TEE);
        try (Socket socket = open(TEE)) {
            socket.send(exec(tokenStr, "greet"));
            final JsonNode first = socket.next("ServerBeanExecTeeClientToServerCommand");
            assertEquals("Hello Bob greet count 0", first.get("ret").get("msg").asText());
            // toString keeps the beanId's JSON form, so it can be pasted back verbatim as a field
            // value in later commands.
            final String beanId = first.get("beanId").toString();
            // Reusing the same beanId raises the count to 1, which shows that the server keeps the
            // bean's state between calls.
            socket.send(exec(tokenStr, "greet", "beanId", beanId));
            assertEquals("Hello Bob greet count 1", socket.next("ServerBeanExecTeeClientToServerCommand").get("ret").get("msg").asText());

            socket.send(socketCommand("ServerBeanDestroyTeeClientToServerCommand", tokenStr, "ext", TEE,
                    "beanFQCN", str(GREETER), "beanId", beanId));
            assertEquals("Successfully destroyed dependent bean",
                    socket.next("ServerBeanDestroyTeeClientToServerCommand").get("ret").asText());

            // Once the bean is destroyed, its old beanId can no longer be resolved.
            socket.send(exec(tokenStr, "greet", "beanId", beanId));
            assertTrue(socket.next("ServerBeanExecTeeClientToServerCommand").get("exception").asText()
                    .contains("Failed to locate bean with bean id"));
            socket.send(exec(tokenStr, "greetWithException"));
            assertEquals("Throwing Bob",
                    socket.next("ServerBeanExecTeeClientToServerCommand").get("exception").get("message").asText());
        }
    }

    /**
     * Extra name and value pairs in more, such as "beanId" and its JSON, are appended after the
     * bean call's own fields.
     */
    private static String exec(final String tokenStr, final String method, final String... more) throws Exception {
        return socketCommand("ServerBeanExecTeeClientToServerCommand", tokenStr, "ext", TEE, beanCall(GREETER, method, "Bob", more));
    }

    @Test
    void serverToClientCommandFromAClientIsHandled() throws Exception {
        // The random suffix keeps the log search from matching a line left by an earlier run,
        // because logged scans the whole log file.
        final String msg = "job15 " + UUID.randomUUID();
        try (Socket socket = open(TEE)) {
            // No reply is read from the socket; the only evidence of handling is the server's log
            // line.
            socket.send(socketCommand("TeeServerToClientCommand", login(TEE), "ext", TEE, "msg", str(msg)));
            assertTrue(logged("Handled a TeeServerToClientCommand Msg " + msg));
        }
    }

    @Test
    void foreignClassIsRefusedOverTheSocket() throws Exception {
        try (Socket socket = open(TEE)) {
            // A bare object with no token or envelope is enough here, since decoding fails on the
            // class name before any field is used.
            socket.send(object("java.util.ArrayList", "size", "1"));
            assertTrue(logged("Failed to decode Illegal package in fqcn java.util.ArrayList"));
            // Besides the logged failure, the socket must stay silent for two seconds.
            assertTrue(socket.quietFor(2));
        }
    }
}
