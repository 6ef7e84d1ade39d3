/*
 * Drives the REST resources at the tee context over HTTP: login and logout, polling of queued
 * server events, posting of commands and events, server bean state, uploads and downloads, and the
 * refusal of foreign classes. Most tests log in first and pass the token with every later call.
 * Each poll returns the events queued for that token since its last poll, starting with the
 * listener's init event.
 */
package org.misanor.tee.app.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.misanor.tee.app.it.Tee.TEE;
import static org.misanor.tee.app.it.Tee.TOKEN_HEADER;
import static org.misanor.tee.app.it.Tee.beanCall;
import static org.misanor.tee.app.it.Tee.get;
import static org.misanor.tee.app.it.Tee.greet;
import static org.misanor.tee.app.it.Tee.json;
import static org.misanor.tee.app.it.Tee.logged;
import static org.misanor.tee.app.it.Tee.login;
import static org.misanor.tee.app.it.Tee.object;
import static org.misanor.tee.app.it.Tee.poll;
import static org.misanor.tee.app.it.Tee.post;
import static org.misanor.tee.app.it.Tee.postJson;
import static org.misanor.tee.app.it.Tee.request;
import static org.misanor.tee.app.it.Tee.send;
import static org.misanor.tee.app.it.Tee.str;
import static org.misanor.tee.app.it.Tee.wrapper;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.misanor.tee.hydration.test.ExampleClass;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The REST calls at tee.war's context, and the refusal of foreign classes.
 */
class RestIT {

    private static final String GREETER = "org.misanor.tee.greeter.Greeter";
    private static final String SERVER_BEAN_EXEC = "org.misanor.tee.commands.ServerBeanExecCommand";

    @Test
    void logsInWithBasicCredentialsOnly() throws Exception {
        // A successful login answers a 36-character token of lowercase hex digits and dashes.
        assertTrue(login(TEE).matches("[0-9a-f-]{36}"));

        // A scheme other than Basic is not refused by status but answered with a JSON body holding
        // an error token and the reason.
        final JsonNode refused = json(get(TEE, "login", "Authorization", "Bearer x").body());
        assertEquals("Error token", refused.get("tokenStr").asText());
        assertTrue(refused.get("error").asText().contains("Missing Basic"));
        // Basic credentials without a colon between user and password get their own error text.
        final JsonNode noColon = json(get(TEE, "login", "Authorization", Tee.basic("nocolon")).body());
        assertTrue(noColon.get("error").asText().contains("Missing colon"));
    }

    @Test
    void greetingIsHandledAndQueuedForEveryClient() throws Exception {
        final String tokenStr = login(TEE);
        final String otherTokenStr = login(TEE);
        // The first poll after login holds the listener's init event.
        assertEquals("org.misanor.tee.event.ListenerInitEvent",
                poll(TEE, tokenStr).get("serverToClientEvents").get(0).get("_cn_").asText());
        // Drains the other client's init event, so its next poll starts with the greeting.
        poll(TEE, otherTokenStr);

        final JsonNode handled = post(TEE, "processTSCommand", tokenStr, wrapper(greet("job3", false)));
        final String handledMsg = handled.get("command").get("handledMsg").asText();
        assertTrue(handledMsg.startsWith("GreeterEJB dehydrated \"job3\".  User user"), handledMsg);
        // Both clients see the same handled message, so a greeting goes to every listener, not
        // only the sender.
        for (String token : new String[] {tokenStr, otherTokenStr}) {
            assertEquals(handledMsg, poll(TEE, token).get("serverToClientEvents").get(0).get("msg").asText());
        }

        // true makes the greeting throw; the failure comes back as the thrown class's name under
        // error.
        final JsonNode thrown = post(TEE, "processTSCommand", tokenStr, wrapper(greet("job3", true)));
        assertEquals("org.misanor.tee.greeter.GreeterException", thrown.get("error").get("exceptionClassName").asText());
        // An unknown token gets an error body naming the missing user rather than an HTTP failure.
        assertTrue(poll(TEE, "unknown-token").get("error").asText().contains("Failed to locate IUser"));
    }

    @Test
    void serverBeanKeepsItsStateUntilDestroyed() throws Exception {
        final String tokenStr = login(TEE);
        final JsonNode first = post(TEE, "processTSCommand", tokenStr,
                wrapper(object(SERVER_BEAN_EXEC, beanCall(GREETER, "greet", "Bob")))).get("command");
        assertEquals("Hello Bob greet count 0", first.get("ret").get("msg").asText());
        // toString keeps the id as raw JSON, object form included, so it can be sent back
        // unchanged.
        final String beanId = first.get("beanId").toString();
        final JsonNode second = post(TEE, "processTSCommand", tokenStr,
                wrapper(object(SERVER_BEAN_EXEC, beanCall(GREETER, "greet", "Bob", "beanId", beanId)))).get("command");
        // count 1 shows the second call reached the same bean.
        assertEquals("Hello Bob greet count 1", second.get("ret").get("msg").asText());

        final JsonNode destroyed = post(TEE, "processTSCommand", tokenStr, wrapper(object(
                "org.misanor.tee.commands.ServerBeanDestroyCommand", "beanFQCN", str(GREETER), "beanId", beanId)));
        // A destroy answers a success text in ret.
        assertEquals("Successfully destroyed dependent bean", destroyed.get("command").get("ret").asText());

        final JsonNode gone = post(TEE, "processTSCommand", tokenStr,
                wrapper(object(SERVER_BEAN_EXEC, beanCall(GREETER, "greet", "Bob", "beanId", beanId))));
        // The destroyed id is no longer known; the failure shows both in the command's exception
        // and in the wrapper's error.
        assertTrue(gone.get("command").get("exception").asText().contains("Failed to locate bean with bean id"));
        assertEquals("org.misanor.tee.handlers.ServerBeanCommandHandlerException",
                gone.get("error").get("exceptionClassName").asText());

        final JsonNode thrown = post(TEE, "processTSCommand", tokenStr,
                wrapper(object(SERVER_BEAN_EXEC, beanCall(GREETER, "greetWithException", "Bob")))).get("command");
        // An exception from the bean method itself comes back inside the command with its message.
        assertEquals("Throwing Bob", thrown.get("exception").get("message").asText());
    }

    @Test
    void clientToServerEventIsEchoedAndGreetedInTheNextPoll() throws Exception {
        final String tokenStr = login(TEE);
        // Drains the init event so the next poll starts with the greeting.
        poll(TEE, tokenStr);
        final String event = object("org.misanor.tee.comm.TeeClientToServerEventWrapper", "clientToServerEvent",
                object("org.misanor.tee.event.ClientToServerEvent", "msg", str("job5")));
        final JsonNode echoed = post(TEE, "processClientToServerEvent", tokenStr, event);
        // The posted event is echoed back with its message and a null error.
        assertEquals("job5", echoed.get("clientToServerEvent").get("msg").asText());
        assertTrue(echoed.get("error").isNull());
        assertTrue(poll(TEE, tokenStr).get("serverToClientEvents").get(0).get("msg").asText()
                .startsWith("GreeterEJB dehydrated \"job5\""));
    }

    @Test
    void exampleClassIsCheckedAndEchoed() throws Exception {
        final String tokenStr = login(TEE);
        // the self-check's own JSON
        final String source = Files.readString(Path.of("../001_tee/src/main/java/org/misanor/tee/hydration/test/Main.java"));
        // 14 is the length of "String json = ", so the literal starts right after it and ends
        // before the first semicolon that ends a line.
        final String literal = source.substring(source.indexOf("String json = ") + 14, source.indexOf(";\n", source.indexOf("String json = ")));
        // the Java literal is also a JSON string
        final String exampleJson = json(literal).textValue();

        final JsonNode echoed = post(TEE, "exampleClass", tokenStr, exampleJson);
        // The echo names ExampleClass and keeps myInteger as an int marker holding 42.
        assertEquals(ExampleClass.class.getName(), echoed.get("_cn_").asText());
        assertEquals(42, echoed.get("myInteger").get("int").asInt());

        final HttpResponse<String> failed =
                postJson(TEE, "exampleClass", tokenStr, exampleJson.replace("\"myInteger\":42", "\"myInteger\":7"));
        // With myInteger 7 the check fails, answered as 204 with an empty body rather than an
        // error status.
        assertEquals(204, failed.statusCode());
        assertEquals("", failed.body());
    }

    @Test
    void uploadAndDownloadStayInTheirDirectories() throws Exception {
        final String tokenStr = login(TEE);
        final HttpResponse<String> uploaded = send(upload(tokenStr, "job7.txt"));
        assertEquals(200, uploaded.statusCode());
        // The body reports the stored path, which is then read from disk, so the server must share
        // this machine's file system.
        final String path = uploaded.body().replace("Successfully uploaded file at ", "");
        assertTrue(path.endsWith("/upload/job7.txt"), uploaded.body());
        assertEquals("job7 content", Files.readString(Path.of(path)));
        // A name climbing out of the directory with .. is refused with 400.
        assertEquals(400, send(upload(tokenStr, "../job7.txt")).statusCode());

        final HttpResponse<String> downloaded = get(TEE, "download", TOKEN_HEADER, tokenStr, "SERVER_RELATIVE_PATH", "test.txt");
        assertEquals("Sample downloaded text.", downloaded.body());
        // Downloads resolve relative paths too, and a path with .. is refused with 400.
        assertEquals(400, get(TEE, "download", TOKEN_HEADER, tokenStr, "SERVER_RELATIVE_PATH", "../x").statusCode());
    }

    private static HttpRequest.Builder upload(final String tokenStr, final String fileName) {
        // A hand-built multipart body with boundary b: one part under formDataKey carrying the
        // named file's text.
        final String body = "--b\r\nContent-Disposition: form-data; name=\"formDataKey\"; filename=\"" + fileName
                + "\"\r\nContent-Type: text/plain\r\n\r\njob7 content\r\n--b--\r\n";
        return request(TEE, "upload", TOKEN_HEADER, tokenStr, "Content-Type", "multipart/form-data; boundary=b")
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
    }

    @Test
    void logoutEndsTheToken() throws Exception {
        final String tokenStr = login(TEE);
        final HttpResponse<String> loggedOut = send(request(TEE, "logout", TOKEN_HEADER, tokenStr).DELETE());
        // Logout answers the ended token, and a poll with it then fails to find the user.
        assertEquals(tokenStr, json(loggedOut.body()).get("tokenStr").asText());
        assertTrue(poll(TEE, tokenStr).get("error").asText().contains("Failed to locate IUser"));
    }

    @Test
    void helloJsonAndXml() throws Exception {
        final String result = json(get(TEE, "json").body()).get("result").asText();
        assertTrue(result.startsWith("ApplicationResource.getHelloWorldJSON() greets GreeterEJB dehydrated \"tee\".  User tee."), result);
        // The server logs the same result text it returns.
        assertTrue(logged("Handling a String " + result));
        // The xml resource answers a fixed document.
        assertEquals("<xml><result>World</result></xml>", get(TEE, "xml").body());
    }

    @Test
    void foreignClassIsRefusedBeforeHydration() throws Exception {
        final String tokenStr = login(TEE);
        // The outer wrapper is allowed, but the ArrayList inside it is refused with 400 before
        // hydration.
        final HttpResponse<String> refused = postJson(TEE, "processTSCommand", tokenStr, wrapper(object("java.util.ArrayList")));
        assertEquals(400, refused.statusCode());
        assertTrue(refused.body().contains("Illegal package in fqcn java.util.ArrayList"), refused.body());
    }
}
