package com.renvotec.app;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app started as the launcher starts it, with the Dart side's calls and what reaches Dart. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    protected ActivityController<MainActivity> main;
    protected DartExecutor dart;

    @Before
    public void startApp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        dart = main.get().getFlutterEngine().getDartExecutor();
        Launcher.settle(dart, 0, null);
        dart.callsToDart().clear();
    }

    @After
    public void stopApp() {
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    protected DartExecutor.Reply call(String channel, String method, Object arguments) throws Exception {
        DartExecutor.Reply reply = dart.callFromDart(channel, method, arguments);
        Launcher.settle(dart, 0, null);
        return reply;
    }

    /** The arguments of each call toward Dart on this channel with this method, in order. */
    protected List<Object> sentToDart(String channel, String method) {
        return dart.callsToDart().stream()
                .filter(c -> c.channel().equals(channel) && c.method().equals(method))
                .map(DartExecutor.Invocation::arguments)
                .collect(Collectors.toList());
    }
}
