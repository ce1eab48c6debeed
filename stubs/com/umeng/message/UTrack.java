// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers).
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
