package com.renvotec.app.Event;

/**
 * Posted when push registration has given MyApplication.myDeviceToken.
 */
public class RegistUmPushEvent {
}
