/*
 * Drives the captcha channel from the Dart side against a local HTTP server that records each
 * request's URI and token header and answers with the text in reply. Each test sets reply,
 * registers the server URL through initGT3CaptchaManager, calls startCaptcha, and checks the
 * checkingCallBack calls sent toward Dart. The last test checks JsonUtil directly.
 */
package com.renvotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class CaptchaTest extends RunningApp {
    private static final String CHANNEL = "flutter_gt_captcha_plugin";
    private HttpServer api1;
    private String reply;
    private final List<String> requests = new ArrayList<>();

    private String startApi1() throws Exception {
        // Port 0 lets the system pick a free port, read back for the URL, so no fixed port is
        // needed.
        api1 = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api1.createContext("/api1", exchange -> {
            // Recorded as "<path>?<query> token=<header>", the form the assertions match.
            requests.add(exchange.getRequestURI() + " token=" + exchange.getRequestHeaders().getFirst("token"));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api1.start();
        return "http://127.0.0.1:" + api1.getAddress().getPort() + "/api1";
    }

    @After
    public void stopApi1() {
        if (api1 != null) {
            api1.stop(0);
        }
    }

    /**
     * Sends data phone=138 and header token=t1. The phone is expected in the query after
     * timeStamp, and the token as a request header.
     */
    private void startCaptcha() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("phone", "138");
        HashMap<String, Object> header = new HashMap<>();
        header.put("token", "t1");
        HashMap<String, Object> args = new HashMap<>();
        args.put("data", data);
        args.put("header", header);
        call(CHANNEL, "startCaptcha", args);
    }

    private void init(String url) throws Exception {
        HashMap<String, Object> args = new HashMap<>();
        args.put("api_1", url);
        assertEquals("success null", call(CHANNEL, "initGT3CaptchaManager", args).toString());
    }

    @Test
    public void bizCode20000LeadsToTheCaptchaResult() throws Exception {
        assertEquals("success Android " + android.os.Build.VERSION.RELEASE, call(CHANNEL, "getPlatformVersion", null).toString());
        reply = "{\"bizCode\":20000,\"data\":{\"gt\":\"g1\",\"challenge\":\"c1\"}}";
        init(startApi1());
        startCaptcha();

        assertEquals(1, requests.size());
        // Exactly one request, with a numeric timeStamp, then phone=138, and token t1.
        assertTrue(requests.get(0), requests.get(0).matches("/api1\\?timeStamp=\\d+&phone=138 token=t1"));
        List<Object> callbacks = sentToDart(CHANNEL, "checkingCallBack");
        assertEquals(1, callbacks.size());
        Map<?, ?> result = (Map<?, ?>) callbacks.get(0);
        // With bizCode 20000 and both gt and challenge present, the result is code 1 with a
        // dataInfo carrying challenge c1 from the server plus validate and seccode values.
        assertEquals(1, result.get("code"));
        Map<?, ?> dataInfo = (Map<?, ?>) result.get("dataInfo");
        assertEquals("c1", dataInfo.get("geetest_challenge"));
        assertNotNull(dataInfo.get("geetest_validate"));
        assertNotNull(dataInfo.get("geetest_seccode"));
    }

    @Test
    public void anotherBizCodeAnswersMinus3Alone() throws Exception {
        // A bizCode other than 20000, here 40001, gives a single callback holding only code -3.
        reply = "{\"bizCode\":40001,\"data\":{}}";
        init(startApi1());
        startCaptcha();

        assertEquals(List.of(Map.of("code", -3)), sentToDart(CHANNEL, "checkingCallBack"));
    }

    @Test
    public void aCaptchaFailureAnswersMinus100() throws Exception {
        // bizCode 20000 without a challenge makes the captcha fail, answered as code -100.
        reply = "{\"bizCode\":20000,\"data\":{\"gt\":\"g1\"}}";
        init(startApi1());
        startCaptcha();

        assertEquals(List.of(Map.of("code", -100)), sentToDart(CHANNEL, "checkingCallBack"));
    }

    @Test
    public void stopCaptchaEndsAPendingCaptcha() throws Exception {
        reply = "{\"bizCode\":20000,\"data\":{\"gt\":\"g1\",\"challenge\":\"c1\"}}";
        init(startApi1());
        HashMap<String, Object> args = new HashMap<>();
        args.put("data", new HashMap<>());
        args.put("header", new HashMap<>());
        // callFromDart without settling leaves the captcha pending, so stopCaptcha arrives first;
        // the request is still made, but nothing goes toward Dart.
        dart.callFromDart(CHANNEL, "startCaptcha", args);
        call(CHANNEL, "stopCaptcha", null);

        assertEquals(1, requests.size());
        assertTrue(dart.callsToDart().isEmpty());
    }

    @Test
    public void noJsonOrNoServerAnswersMinus1() throws Exception {
        // A body that is not JSON, and then a stopped server, each give code -1; only the first
        // startCaptcha reaches the server.
        reply = "<html>busy</html>";
        String url = startApi1();
        init(url);
        startCaptcha();
        api1.stop(0);
        startCaptcha();

        assertEquals(1, requests.size());
        assertEquals(List.of(Map.of("code", -1), Map.of("code", -1)), sentToDart(CHANNEL, "checkingCallBack"));
    }

    @Test
    public void withoutApi1StartCaptchaDoesNothing() throws Exception {
        // Without api_1 the init answers an error with code -1, and a later startCaptcha sends
        // nothing toward Dart.
        assertEquals("error -1: api_1 is null", call(CHANNEL, "initGT3CaptchaManager", new HashMap<>()).toString());
        startCaptcha();

        assertTrue(dart.callsToDart().isEmpty());
    }

    @Test
    public void jsonBecomesMapsAndLists() throws Exception {
        Map<String, Object> map = JsonUtil.jsonToMap("{\"a\":{\"b\":[1,{\"c\":null}]},\"s\":\"x\"}");

        // Map.of rejects null values, so the inner expected map is a HashMap built from
        // singletonMap; the 1 must stay an Integer to compare equal.
        assertEquals(Map.of("b", List.of(1, new HashMap<>(java.util.Collections.singletonMap("c", null)))), map.get("a"));
        assertEquals("x", map.get("s"));
    }
}
