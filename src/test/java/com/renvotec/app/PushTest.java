/*
 * Drives the push channel from the Dart side: init with an app key, tags and aliases, analytics
 * calls, notification clicks, registration events, and incoming link intents. Results are read
 * from the calls sent toward Dart and from the push agent's own state. Work posted from outside a
 * channel call is followed by a settle, so EventBus deliveries and posted callbacks land before
 * the assertions.
 */
package com.renvotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvotec.app.Event.RegistUmPushEvent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.umlink.UMLinkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends RunningApp {
    private static final String CHANNEL = "flutter_bl_umpush";

    /**
     * App key and secret used by every initWithAppkey call here.
     */
    private Map<String, Object> keys() {
        Map<String, Object> args = new HashMap<>();
        args.put("appKey", "key");
        args.put("secret", "secret");
        return args;
    }

    @Test
    public void initSendsTheDeviceTokenAndTheInstallLinkOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "https://link.example/page/detail?id=7"));

        assertEquals("success null", call(CHANNEL, "initWithAppkey", keys()).toString());
        // Two inits on the first engine give two callbackDeviceToken calls equal to
        // MyApplication's token. The clipboard link goes out only once, and the second activity's
        // engine gets no goPage at all.
        call(CHANNEL, "initWithAppkey", keys());
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        second.get().getFlutterEngine().getDartExecutor().callFromDart(CHANNEL, "initWithAppkey", keys());
        Launcher.settle(second.get().getFlutterEngine().getDartExecutor(), 0, null);

        List<Object> tokens = sentToDart(CHANNEL, "callbackDeviceToken");
        assertEquals(2, tokens.size());
        assertNotNull(tokens.get(0));
        assertEquals(MyApplication.myDeviceToken, tokens.get(0));
        assertEquals(List.of("https://link.example/page/detail?id=7"), sentToDart("flutter_um_link", "goPage"));
        assertTrue(second.get().getFlutterEngine().getDartExecutor().callsToDart().stream()
                .noneMatch(c -> c.method().equals("goPage")));
        // Destroyed here because stopApp only ends main.
        second.pause().stop().destroy();
    }

    @Test
    public void tagsAndAliasesReachThePushAgent() throws Exception {
        // The tag 3 is sent as an Integer and is expected in the agent as the string "3".
        assertEquals("success true", call(CHANNEL, "addtags", Arrays.asList("vip", 3)).toString());
        Map<String, Object> alias = new HashMap<>();
        alias.put("account", "u1");
        alias.put("type", "uid");
        assertEquals("success true", call(CHANNEL, "addAlias", alias).toString());
        PushAgent agent = PushAgent.getInstance(main.get());
        assertEquals(List.of("vip", "3"), Arrays.asList(agent.getTagManager().getTags()));
        assertEquals(java.util.Set.of("u1"), agent.getAliases("uid"));

        // delAlias with the same account and type empties the uid aliases.
        assertEquals("success true", call(CHANNEL, "delAlias", alias).toString());
        assertTrue(agent.getAliases("uid").isEmpty());
    }

    @Test
    public void analyticsAnswerNullAndOtherNamesAreNotImplemented() throws Exception {
        call(CHANNEL, "initWithAppkey", keys());
        // Each pair is a method name and its argument, and every one must answer success with a
        // null result after init.
        for (String[] c : new String[][] {{"umengSignIn", "u1"}, {"umengSignOff", null}, {"umengEnterViewWithName", "home"},
                {"umengOutViewWithName", "home"}, {"umengEventCountWithId", "buy"}, {"setScenarioType", null}}) {
            assertEquals(c[0], "success null", call(CHANNEL, c[0], c[1]).toString());
        }
        assertEquals("notImplemented", call(CHANNEL, "getAlias", null).toString());
    }

    @Test
    public void aNotificationClickReachesDartAndIsTheStartUpPushOnce() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("page", "order");
        Context app = RuntimeEnvironment.getApplication();
        // Calls the click handler MyApplication installed, as a notification tap would; settling
        // then delivers the EventBus post.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, new UMessage(extra));
        Launcher.settle(dart, 0, null);

        assertEquals(List.of(extra), sentToDart(CHANNEL, "openNotification"));
        // The first query answers the stored extras and the second an empty map, so the start-up
        // message is handed out once.
        assertEquals("success " + extra, call(CHANNEL, "getStartUpPushInfo", null).toString());
        assertEquals("success {}", call(CHANNEL, "getStartUpPushInfo", null).toString());
    }

    @Test
    public void aRegistrationEventSendsTheApplicationsToken() throws Exception {
        // Posting the event by hand sends MyApplication.myDeviceToken, set at registration, toward
        // Dart as callbackDeviceToken.
        EventBus.getDefault().post(new RegistUmPushEvent());
        Launcher.settle(dart, 0, null);

        assertNotNull(MyApplication.myDeviceToken);
        assertEquals(List.of(MyApplication.myDeviceToken), sentToDart(CHANNEL, "callbackDeviceToken"));
    }

    @Test
    public void theLaunchAndNewIntentsLinksReachTheLinkListener() throws Exception {
        List<String> links = new ArrayList<>();
        // Replaces the activity's link listener so each onLink is recorded as "<path> <params>".
        main.get().umLinkListener = new UMLinkListener() {
            @Override
            public void onLink(String path, HashMap<String, String> params) {
                links.add(path + " " + params);
            }

            @Override
            public void onInstall(HashMap<String, String> params, Uri uri) {
            }

            @Override
            public void onError(String error) {
            }
        };
        // The launch intent is set before initWithAppkey, and the second link comes through
        // onNewIntent. Both must reach onLink, with the query as params.
        main.get().setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/home")));
        call(CHANNEL, "initWithAppkey", keys());
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/goods?id=9")));

        assertEquals(List.of("/home {}", "/goods {id=9}"), links);
    }
}
