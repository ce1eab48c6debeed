// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers and does
// not fit common 9.x). One agent per app: register answers off the main thread with a device token
// computed from the app and the device; aliases and tags are kept here; the setters keep their
// values; the notification click handler is what the push service calls on a tap.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import com.umeng.message.tag.TagManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, Set<String>> aliasesByType = new HashMap<>();
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean enabled = true;
    private String resourcePackageName;
    private int notificationPlaySound;
    private int displayNotificationNumber;
    private int[] noDisturbMode;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** The agent of the running app; a new app (a new start) gets a new agent. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] source = (context.getPackageName() + "|" + androidId).getBytes(StandardCharsets.UTF_8);
        String deviceToken = UUID.nameUUIDFromBytes(source).toString().replace("-", "");
        new Thread(() -> callback.onSuccess(deviceToken), "push-register").start();
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliasesByType.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(alias);
        callBack.onMessage(true, "alias added");
    }

    public synchronized void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliasesByType.put(type, new LinkedHashSet<>(Set.of(alias)));
        callBack.onMessage(true, "alias set");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = aliasesByType.getOrDefault(type, new LinkedHashSet<>()).remove(alias);
        callBack.onMessage(removed, removed ? "alias deleted" : "no such alias");
    }

    public synchronized Set<String> getAliases(String type) {
        return new LinkedHashSet<>(aliasesByType.getOrDefault(type, Set.of()));
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public void setNotificationPlaySound(int notificationPlaySound) {
        this.notificationPlaySound = notificationPlaySound;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    public void setDisplayNotificationNumber(int displayNotificationNumber) {
        this.displayNotificationNumber = displayNotificationNumber;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[] {startHour, startMinute, endHour, endMinute};
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
