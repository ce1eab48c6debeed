// Stand-in for the Geetest captcha SDK (com.geetest.sdk): a sign-in service that needs Geetest's
// servers and a person, so no captcha is shown. startCustomFlow opens it and lets the app's button
// ask API 1; getGeetest answers on the main looper, only while the captcha is still open, with a
// result that carries API 1's challenge, or onFailed when API 1 gave no gt and challenge.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GT3GeetestUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    private boolean open;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        open = true;
        config.getListener().onButtonClick();
    }

    public void getGeetest() {
        JSONObject api1 = config.getApi1Json();
        GT3Listener listener = config.getListener();
        mainHandler.post(() -> {
            if (!open) {
                return;
            }
            if (api1 == null || !api1.has("gt") || !api1.has("challenge")) {
                open = false;
                listener.onFailed(new GT3ErrorBean("-1", "API 1 gave no gt and challenge"));
                return;
            }
            listener.onDialogReady("0");
            try {
                String challenge = api1.getString("challenge");
                String validate = UUID.nameUUIDFromBytes((api1.getString("gt") + challenge).getBytes()).toString().replace("-", "");
                listener.onDialogResult(new JSONObject()
                        .put("geetest_challenge", challenge)
                        .put("geetest_validate", validate)
                        .put("geetest_seccode", validate + "|0")
                        .toString());
            } catch (JSONException e) {
                listener.onFailed(new GT3ErrorBean("-2", e.getMessage()));
            }
        });
    }

    public void showSuccessDialog() {
        open = false;
    }

    public void dismissGeetestDialog() {
        open = false;
    }

    public void destory() {
        open = false;
    }

    public void changeDialogLayout() {
    }
}
