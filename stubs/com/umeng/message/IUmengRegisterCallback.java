// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
