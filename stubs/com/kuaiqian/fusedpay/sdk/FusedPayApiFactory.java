// Stand-in for the Kuaiqian fused pay SDK (com.kuaiqian.fusedpay; billing, not served).
package com.kuaiqian.fusedpay.sdk;

import android.app.Activity;

public class FusedPayApiFactory {
    public static FusedPayApi createPayApi(Activity activity) {
        return new FusedPayApi(activity);
    }
}
