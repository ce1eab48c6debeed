// Stand-in for the Flutter embedding's PluginRegistry (not served): the registrar that a plugin
// with only registerWith is given.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Activity activity();

        Context context();
    }
}
