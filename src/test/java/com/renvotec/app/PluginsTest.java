/*
 * Checks the device-tag channel, DeviceIdUtil, the badge broadcasts sent over the main activity's
 * lifecycle, and the push plugin registered alone on a fresh engine. Once the main activity is
 * destroyed, its channels leave every reply at "none".
 */
package com.renvotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.example.flutter_bl_umpush.FlutterBlUmpushPlugin;
import com.example.flutter_device_unique_tag.DeviceIdUtil;
import com.umeng.message.PushAgent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PluginsTest extends RunningApp {
    private static final String TAG_CHANNEL = "flutter_device_unique_tag";

    @Test
    public void deviceUniqueTagAnswersTheDeviceIdUntilTheEngineIsDestroyed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String id = DeviceIdUtil.getDeviceId(app);
        // The channel answers exactly DeviceIdUtil's id for the same application, and other method
        // names are not implemented.
        assertEquals("success " + id, call(TAG_CHANNEL, "deviceUniqueTag", null).toString());
        assertEquals("notImplemented", call(TAG_CHANNEL, "other", null).toString());

        // After destroy, both the tag channel and the pay channel leave the reply at "none", so no
        // handler answered.
        main.pause().stop().destroy();
        assertEquals("none", call(TAG_CHANNEL, "deviceUniqueTag", null).toString());
        assertEquals("none", call("flutter_kq_fused_pay", "fusedPayment", new HashMap<>()).toString());
    }

    @Test
    public void deviceIdIsStableAndFollowsAndroidId() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting ANDROID_ID through the settings provider changes one input of the hash. The id
        // repeats for equal inputs and changes with that input.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String id = DeviceIdUtil.getDeviceId(app);
        assertEquals(id, DeviceIdUtil.getDeviceId(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
        assertNotEquals(id, DeviceIdUtil.getDeviceId(app));
    }

    @Test
    public void badgesAreClearedOnStartResumeAndStop() {
        // setup covers start and resume, and pause and stop follow. That gives three
        // BADGE_COUNT_UPDATE broadcasts, each with badge_count 0.
        main.pause().stop();
        List<Integer> counts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getAction().equals("android.intent.action.BADGE_COUNT_UPDATE"))
                .map(i -> i.getIntExtra("badge_count", -1))
                .collect(Collectors.toList());
        assertEquals(List.of(0, 0, 0), counts);
    }

    @Test
    public void umpushPluginAloneAnswersItsChannel() throws Exception {
        // A plain activity hosts a new engine, so the push plugin runs without the main activity's
        // other plugins, through a shim registrar named "umpush".
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(host);
        FlutterBlUmpushPlugin.registerWith(new ShimPluginRegistry(engine).registrarFor("umpush"));
        DartExecutor plugin = engine.getDartExecutor();

        Map<String, Object> keys = new HashMap<>();
        keys.put("appKey", "key");
        assertEquals("success null", plugin.callFromDart(MainActivity.UM_CHANNEL, "initWithAppkey", keys).toString());
        // initWithAppkey is expected to set the push agent's notification sound setting to 1.
        assertEquals(1, PushAgent.getInstance(host).getNotificationPlaySound());
        assertEquals("success null", plugin.callFromDart(MainActivity.UM_CHANNEL, "umengEventCountWithId", "buy").toString());
        assertEquals("success Android " + android.os.Build.VERSION.RELEASE,
                plugin.callFromDart(MainActivity.UM_CHANNEL, "getPlatformVersion", null).toString());
        // On this engine getStartUpPushInfo is not implemented, unlike on the main activity's
        // engine.
        assertEquals("notImplemented", plugin.callFromDart(MainActivity.UM_CHANNEL, "getStartUpPushInfo", null).toString());
        Map<String, Object> alias = new HashMap<>();
        alias.put("account", "u2");
        alias.put("type", "uid");
        DartExecutor.Reply added = plugin.callFromDart(MainActivity.UM_CHANNEL, "addAlias", alias);
        // The alias reply and the agent's alias set are read only after settling the looper, which
        // lets asynchronous work land.
        Launcher.settle(plugin, 0, null);
        assertEquals("success true", added.toString());
        assertEquals(Set.of("u2"), PushAgent.getInstance(host).getAliases("uid"));
    }
}
