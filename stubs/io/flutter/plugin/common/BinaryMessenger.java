// Stand-in for the Flutter embedding's BinaryMessenger (not served). With no engine there is no
// codec: calls cross as Java objects, one handler per channel name, the last one set winning.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from Java toward the Dart side. */
    void send(String channel, MethodCall call);
}
