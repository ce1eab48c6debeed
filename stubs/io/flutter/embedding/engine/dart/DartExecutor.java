// Stand-in for the Flutter engine's DartExecutor (not served). The engine and the Dart UI can't
// run here, so this class plays the Dart side for the launcher and the tests: a call from Dart
// reaches the handler set for its channel, and every call from Java toward Dart is kept in order.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Invocation> callsToDart = Collections.synchronizedList(new ArrayList<>());

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        callsToDart.add(new Invocation(channel, call.method, call.arguments));
    }

    /** The calls made toward Dart, in order. */
    public List<Invocation> callsToDart() {
        return callsToDart;
    }

    /** A call from the Dart side. The reply fills in when the handler answers, now or later. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    public record Invocation(String channel, String method, Object arguments) {
    }

    /** What the Dart side sees of one call: success with a value, error, notImplemented, or none. */
    public static final class Reply implements MethodChannel.Result {
        public String kind = "none";
        public Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            value = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return kind.equals("success") || kind.equals("error") ? kind + " " + value : kind;
        }
    }
}
