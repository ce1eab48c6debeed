// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers): what the
// push service calls when a person taps one of its notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengNotificationClickHandler {
    public abstract void handleMessage(Context context, UMessage message);
}
