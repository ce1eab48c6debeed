package com.renvotec.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renvotec.app.Event.ReceiveUmPushEvent;
import com.renvotec.app.Event.RegistUmPushEvent;
import com.renvotec.app.umeng.Util;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts Sensors Analytics and the push service. Keeps the device token and the push message that
 * opened the app, and posts both to MainActivity through EventBus.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    public static String myDeviceToken;
    private Map<String, String> pushMsg;

    @Override
    public void onCreate() {
        super.onCreate();
        Util.setMyApplication(this);

        try {
            // The data server is a setting in the manifest's meta-data.
            String serverUrl = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("SENSORS_SERVER_URL");
            SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(serverUrl));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreate: no meta-data for Sensors Analytics", e);
        }

        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                myDeviceToken = deviceToken;
                EventBus.getDefault().post(new RegistUmPushEvent());
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "注册推送服务 Fail !  --> s: " + s + "  -->s1: " + s1);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage message) {
                pushMsg = message.extra;
                EventBus.getDefault().post(new ReceiveUmPushEvent(message.extra));
            }
        });
    }

    /** The push message that opened the app, or null once it has been handed out. */
    public Map<String, String> getPushMsg() {
        return pushMsg;
    }

    public void resetMsg() {
        pushMsg = null;
    }
}
