// Stand-in for the Geetest captcha SDK (com.geetest.sdk): a sign-in service that needs Geetest's
// servers and a person, so it is not rebuilt here.
package com.geetest.sdk;

public interface GT3Listener {
    void onDialogReady(String duration);

    void onDialogResult(String result);

    void onStatistics(String result);

    void onClosed(int num);

    void onSuccess(String result);

    void onFailed(GT3ErrorBean errorBean);

    void onButtonClick();

    void onReceiveCaptchaCode(int code);
}
