// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers): a push
// message with the extra map that its sender attached.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public final Map<String, String> extra;

    public UMessage(Map<String, String> extra) {
        this.extra = extra;
    }
}
