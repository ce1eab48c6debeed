package com.renvotec.app.umeng;

import com.renvotec.app.MyApplication;

/**
 * Holds the running application for code that has no context of its own.
 */
public class Util {
    private static MyApplication myApplication;

    public static void setMyApplication(MyApplication application) {
        myApplication = application;
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }
}
