// Stand-in for the Flutter embedding's ShimPluginRegistry (not served): gives a plugin that has
// only registerWith a registrar on the engine's messenger, activity and application context.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public Activity activity() {
                Context context = flutterEngine.getContext();
                return context instanceof Activity ? (Activity) context : null;
            }

            @Override
            public Context context() {
                return flutterEngine.getContext().getApplicationContext();
            }
        };
    }
}
