// Stand-in for the Kuaiqian fused pay SDK (com.kuaiqian.fusedpay): billing, which can't be had
// here, so it answers unpaid. pay returns to the activity that the request's callback scheme id
// names, with a result whose status is never "00" (paid); handleIntent reads that result back.
package com.kuaiqian.fusedpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.utils.LogUtil;

public class FusedPayApi {
    public static final String EXTRA_RESULT_STATUS = "fusedpay_result_status";
    public static final String EXTRA_RESULT_MESSAGE = "fusedpay_result_message";
    static final String UNPAID = "02";

    private final Activity activity;

    FusedPayApi(Activity activity) {
        this.activity = activity;
    }

    public void pay(FusedPayRequest request) {
        if (LogUtil.isDebug) {
            Log.i("FusedPay", "pay platform=" + request.getPlatform() + " mpayInfo=" + request.getMpayInfo());
        }
        Intent intent = new Intent()
                .setClassName(activity, request.getCallbackSchemeId())
                .putExtra(EXTRA_RESULT_STATUS, UNPAID)
                .putExtra(EXTRA_RESULT_MESSAGE, "unpaid: no payment service here (platform " + request.getPlatform() + ")");
        activity.startActivity(intent);
    }

    public void handleIntent(Intent intent, IFusedPayEventHandler handler) {
        String status = intent.getStringExtra(EXTRA_RESULT_STATUS);
        if (status != null) {
            handler.onResponse(new FusedPayResult(status, intent.getStringExtra(EXTRA_RESULT_MESSAGE)));
        }
    }
}
