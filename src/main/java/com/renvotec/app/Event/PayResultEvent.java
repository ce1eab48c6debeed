package com.renvotec.app.Event;

import java.util.HashMap;

/**
 * The fused-pay result, posted by AliPayResultActivity with the keys "resultCode" and
 * "resultMessage".
 */
public class PayResultEvent {
    private final HashMap<String, String> payResultMap;

    public PayResultEvent(HashMap<String, String> payResultMap) {
        this.payResultMap = payResultMap;
    }

    public HashMap<String, String> getPayResultMap() {
        return payResultMap;
    }
}
