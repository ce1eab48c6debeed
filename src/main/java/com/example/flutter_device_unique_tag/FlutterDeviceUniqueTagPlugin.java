package com.example.flutter_device_unique_tag;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Answers "deviceUniqueTag" with the id from DeviceIdUtil. Every other method is not implemented.
 */
public class FlutterDeviceUniqueTagPlugin implements FlutterPlugin , MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * Assigned in onAttachedToEngine and in registerWith, always an application context.
     */
    private static Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutter_device_unique_tag");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }

    // This static function is optional and equivalent to onAttachedToEngine. It
    // supports the old pre-Flutter-1.12 Android projects.
    public static void registerWith(PluginRegistry.Registrar registrar) {

        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_device_unique_tag");
        channel.setMethodCallHandler(new FlutterDeviceUniqueTagPlugin());
        Context c = registrar.context();
        // The application context is kept so the static field does not hold on to an activity.
        context = c.getApplicationContext();
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {

        if (call.method.equals("deviceUniqueTag")) {
            String deviceId = DeviceIdUtil.getDeviceId(context);
            result.success(deviceId);
        } else {

            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears the handler so the engine stops routing calls to this instance.
        channel.setMethodCallHandler(null);
    }
}
