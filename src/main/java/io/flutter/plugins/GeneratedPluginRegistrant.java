package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers the app's plugins with the engine: FlutterPlugins through the engine's plugins, and a
 * plugin that has only registerWith through a registrar from the shim.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    com.example.flutter_bl_umpush.FlutterBlUmpushPlugin.registerWith(shimPluginRegistry.registrarFor("com.example.flutter_bl_umpush.FlutterBlUmpushPlugin"));
    flutterEngine.getPlugins().add(new com.example.flutter_device_unique_tag.FlutterDeviceUniqueTagPlugin());
    flutterEngine.getPlugins().add(new com.example.flutter_kq_fused_pay.FlutterKqFusedPayPlugin());
  }
}
