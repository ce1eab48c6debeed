package com.renvotec.app.Event;

import java.util.Map;

/**
 * Posted when a push notification is opened, with the push's extras.
 */
public class ReceiveUmPushEvent {
    private final Map<String, String> message;

    public ReceiveUmPushEvent(Map<String, String> message) {
        this.message = message;
    }

    public Map<String, String> getMessage() {
        return message;
    }
}
