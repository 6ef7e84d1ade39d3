/*
 * Test client for a server on localhost port 8080. It builds HTTP requests with optional header
 * pairs and logs in random users with Basic authentication to obtain token strings. It writes
 * hydrated JSON by string concatenation: each object starts with a "_cn_" class-name key, followed
 * by field pairs whose values are already JSON. socketCommand adds the envelope that every socket
 * command carries. Socket queues incoming text messages so tests can read them in order with a
 * timeout, and logged polls the server log file named by the server.log system property.
 */
package org.misanor.tee.app.it;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A client of the running server: REST calls, sockets and the hydrated JSON they carry.
 */
final class Tee {

    /**
     * This value serves both as the URL path prefix and as offsetUrlStr inside socket commands.
     */
    static final String TEE = "tee/tee";
    static final String TOKEN_HEADER = "TEE_AUTHENTICATION_TOKEN";

    /**
     * A single client is shared by the HTTP calls and every WebSocket connection.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Tee() {
    }

    /**
     * Headers alternate name and value, for example ("A","1","B","2"). The guard is needed because
     * HttpRequest.Builder.headers throws IllegalArgumentException on zero arguments as well as on
     * an odd count.
     */
    static HttpRequest.Builder request(final String ctx, final String path, final String... headers) {
        // ctx and path are joined without any escaping.
        final HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://localhost:8080/" + ctx + "/" + path));
        return headers.length == 0 ? builder : builder.headers(headers);
    }

    static HttpResponse<String> send(final HttpRequest.Builder request) throws IOException, InterruptedException {
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(final String ctx, final String path, final String... headers) throws Exception {
        return send(request(ctx, path, headers));
    }

    /** Posts the JSON with the user's token. */
    static HttpResponse<String> postJson(final String ctx, final String path, final String tokenStr, final String json)
            throws Exception {
        return send(request(ctx, path, TOKEN_HEADER, tokenStr, "Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    /** Posts the JSON with the user's token, and reads the JSON answer. */
    static JsonNode post(final String ctx, final String path, final String tokenStr, final String json) throws Exception {
        final HttpResponse<String> response = postJson(ctx, path, tokenStr, json);
        // A status other than 200 fails the test, with the response body as the message.
        assertEquals(200, response.statusCode(), response.body());
        return json(response.body());
    }

    static JsonNode json(final String text) throws JsonProcessingException {
        return MAPPER.readTree(text);
    }

    static String basic(final String credentials) {
        // getBytes uses the platform charset. For example, "u:pw" encodes to "Basic dTpwdw==".
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
    }

    /** Logs a new user in and returns the token string. */
    static String login(final String ctx, final String... headers) throws Exception {
        // Every call invents a new user with password pw, and the caller's headers follow
        // Authorization. The status is not checked, so the body must hold tokenStr.
        final HttpResponse<String> response = send(request(ctx, "login",
                concat(new String[] {"Authorization", basic(user() + ":pw")}, headers)));
        return json(response.body()).get("tokenStr").asText();
    }

    static String user() {
        // Eight characters of a UUID are hex digits, giving names such as user1a2b3c4d.
        return "user" + UUID.randomUUID().toString().substring(0, 8);
    }

    static JsonNode poll(final String ctx, final String tokenStr) throws Exception {
        return json(get(ctx, "pollForEvents", TOKEN_HEADER, tokenStr).body());
    }

    static String str(final String text) throws JsonProcessingException {
        // Produces a quoted, escaped JSON string, such as "job12" with its quotes. Callers need
        // this because object inserts values raw.
        return MAPPER.writeValueAsString(text);
    }

    /** A hydrated object: its class name, then pairs of field name and JSON value. */
    static String object(final String className, final String... fields) {
        // className goes in unescaped. fields must have an even length, or fields[i + 1] throws
        // ArrayIndexOutOfBoundsException. For example, object("a.B","x","1") gives
        // {"_cn_":"a.B","x":1}.
        final StringBuilder sb = new StringBuilder("{\"_cn_\":\"" + className + "\"");
        for (int i = 0; i < fields.length; i += 2) {
            sb.append(",\"").append(fields[i]).append("\":").append(fields[i + 1]);
        }
        return sb.append('}').toString();
    }

    static String token(final String tokenStr) throws JsonProcessingException {
        return object("org.misanor.tee.comm.Token", "tokenStr", str(tokenStr));
    }

    static String wrapper(final String command) {
        return object("org.misanor.tee.comm.TeeCommandWrapper", "command", command);
    }

    static String greet(final String msg, final boolean shouldThrow) throws JsonProcessingException {
        return object("org.misanor.tee.commands.GreetTeeCommand", "msg", str(msg), "shouldThrow", Boolean.toString(shouldThrow));
    }

    /** The bean class, method and one parameter of the greeter's message class, then more fields. */
    static String[] beanCall(final String beanFQCN, final String method, final String msg, final String... more)
            throws JsonProcessingException {
        // String.replace swaps every occurrence, case-sensitively.
        final String msgClass = beanFQCN.replace("Greeter", "GreeterMsg");
        // paramTypes and params are one-element JSON arrays, and the pairs in more are placed
        // after params.
        return concat(new String[] {"beanFQCN", str(beanFQCN), "method", str(method), "paramTypes", "[" + str(msgClass) + "]",
            "params", "[" + object(msgClass, "msg", str(msg)) + "]"}, more);
    }

    /** A socket command of the user, with an external token, its offset URL, id and expiration. */
    static String socketCommand(final String className, final String tokenStr, final String externalTokenStr,
            final String ctx, final String... fields) throws JsonProcessingException {
        // The caller's fields follow the envelope. Each call draws a fresh random commandId, and
        // the expiration is always 30.
        return object("org.misanor.tee.comm.websocket." + className, concat(new String[] {"token", token(tokenStr),
            "externalToken", token(externalTokenStr), "offsetUrl", object("org.misanor.tee.comm.OffsetUrl", "offsetUrlStr", str(ctx)),
            "commandId", object("org.misanor.tee.comm.websocket.CommandId", "id", str(UUID.randomUUID().toString())),
            "expirationInSeconds", "30"}, fields));
    }

    private static String[] concat(final String[] first, final String[] second) {
        // copyOf pads the new slots with nulls, which arraycopy then overwrites with the second
        // array.
        final String[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    /** Waits up to ten seconds for the text in the first server's log. */
    static boolean logged(final String text) throws Exception {
        // Forty tries at 250 ms each make ten seconds, and the whole file is reread every time.
        // The server.log property must be set, or Path.of fails.
        for (int i = 0; i < 40; i++) {
            if (Files.readString(Path.of(System.getProperty("server.log"))).contains(text)) {
                return true;
            }
            Thread.sleep(250);
        }
        return false;
    }

    static Socket open(final String ctx) {
        return new Socket(ctx);
    }

    /** A socket whose messages queue up until read. */
    static final class Socket implements WebSocket.Listener, AutoCloseable {
        /**
         * The WebSocket listener thread adds to this queue while the test thread drains it, which
         * the blocking queue allows. partial is only touched inside onText.
         */
        private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        private final StringBuilder partial = new StringBuilder();
        private final WebSocket webSocket;

        private Socket(final String ctx) {
            // join blocks until the handshake completes. The default onOpen requests the first
            // message, and onText requests each one after that.
            webSocket = HTTP.newWebSocketBuilder().buildAsync(URI.create("ws://localhost:8080/" + ctx), this).join();
        }

        @Override
        public CompletionStage<?> onText(final WebSocket socket, final CharSequence data, final boolean last) {
            // A single message may arrive in several parts; only the part flagged last completes
            // it.
            partial.append(data);
            if (last) {
                messages.add(partial.toString());
                partial.setLength(0);
            }
            // Without this request, the WebSocket delivers no further messages. Returning null
            // lets the listener release data at once, which is fine because it has already been
            // copied.
            socket.request(1);
            return null;
        }

        void send(final String json) {
            // join waits for the send to complete, so the next send never overlaps a pending one.
            webSocket.sendText(json, true).join();
        }

        /** The next message, within ten seconds. */
        JsonNode next() throws Exception {
            // poll returns null on timeout, which makes assertNotNull fail the test.
            final String message = messages.poll(10, TimeUnit.SECONDS);
            assertNotNull(message, "no message within ten seconds");
            return json(message);
        }

        /** The next message whose class has the simple name. */
        JsonNode next(final String simpleClassName) throws Exception {
            JsonNode message = next();
            // Skipped messages are discarded, not put back. The leading dot stops
            // TeeClientToServerCommand from matching ServerBeanExecTeeClientToServerCommand.
            while (!message.get("_cn_").asText().endsWith("." + simpleClassName)) {
                message = next();
            }
            return message;
        }

        boolean quietFor(final long seconds) throws InterruptedException {
            // True only when nothing arrives; any message that does arrive is consumed.
            return null == messages.poll(seconds, TimeUnit.SECONDS);
        }

        @Override
        public void close() {
            // Sends a normal close and waits until it has been sent.
            webSocket.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
        }
    }
}
