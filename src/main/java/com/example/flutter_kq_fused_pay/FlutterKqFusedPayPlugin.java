package com.example.flutter_kq_fused_pay;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Both registration paths use the same "flutter_kq_fused_pay" channel name, which must match the
 * Dart side.
 */
public class FlutterKqFusedPayPlugin implements FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_kq_fused_pay");
        channel.setMethodCallHandler(this);
    }

    // This static function is optional and equivalent to onAttachedToEngine. It supports the old
    // pre-Flutter-1.12 Android projects.
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_kq_fused_pay");
        channel.setMethodCallHandler(new FlutterKqFusedPayPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Requires onAttachedToEngine to have run first, since channel is only set there. Clearing
        // the handler stops calls from reaching this instance.
        channel.setMethodCallHandler(null);
    }
}
