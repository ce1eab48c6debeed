/*
 * Checks the app-info channel and the fused-pay channel from the Dart side. Payment requests are
 * read back from log lines under the FusedPay tag, and results are read as fusedPayCallback calls
 * toward Dart. A result activity started with a status intent covers the paid path.
 */
package com.renvotec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kuaiqian.fusedpay.sdk.FusedPayApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PayAndAppInfoTest extends RunningApp {
    private static final String PAY = "flutter_kq_fused_pay";

    private void pay(String payType) throws Exception {
        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("orderId", "A1");
        Map<String, Object> args = new HashMap<>();
        args.put("payType", payType);
        args.put("payInfo", payInfo);
        call(PAY, "fusedPayment", args);
    }

    /**
     * Messages logged under the FusedPay tag, in order; the assertions treat each one as one
     * platform request.
     */
    private List<String> payRequests() {
        return ShadowLog.getLogsForTag("FusedPay").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void appInfoAnswersTheAnonymousIdAndTheChannel() throws Exception {
        // .value is the reply's payload, and two calls must give the same anonymous id.
        Object id = call("flutter_get_app_info", "getAnonymousId", null).value;
        assertNotNull(id);
        assertEquals(id, call("flutter_get_app_info", "getAnonymousId", null).value);

        Map<String, Object> keys = new HashMap<>();
        keys.put("appKey", "key");
        // The channel is asked for after initWithAppkey on the push channel and is expected to be
        // "yingyongbao".
        call("flutter_bl_umpush", "initWithAppkey", keys);
        assertEquals("success yingyongbao", call("flutter_get_app_info", "getAppChannel", null).toString());
    }

    @Test
    public void fusedPaymentAsksThePlatformAndReportsUnpaid() throws Exception {
        pay("3");
        pay("2");
        pay("9");

        // payType "3" is expected as platform 7, and both "2" and "9" as platform 4, each carrying
        // payInfo as JSON. Every payment yields a callback; the first is not "100" and names
        // platform 7 in its message.
        assertEquals(List.of("pay platform=7 mpayInfo={\"orderId\":\"A1\"}", "pay platform=4 mpayInfo={\"orderId\":\"A1\"}",
                "pay platform=4 mpayInfo={\"orderId\":\"A1\"}"), payRequests());
        List<Object> results = sentToDart(PAY, "fusedPayCallback");
        assertEquals(3, results.size());
        Map<?, ?> result = (Map<?, ?>) results.get(0);
        assertNotEquals("100", result.get("resultCode"));
        assertTrue(result.get("resultMessage").toString().contains("platform 7"));
    }

    @Test
    public void withoutPayTypeNothingIsPaid() throws Exception {
        // With no payType there is no platform request and no call toward Dart, not even a failure
        // callback.
        call(PAY, "fusedPayment", new HashMap<>());

        assertTrue(payRequests().isEmpty());
        assertTrue(dart.callsToDart().isEmpty());
    }

    @Test
    public void status00ReachesDartAs100() throws Exception {
        // Opening the result activity with status "00" must reach Dart as resultCode "100", with
        // the message passed through unchanged.
        Intent paid = new Intent(main.get(), AliPayResultActivity.class)
                .putExtra(FusedPayApi.EXTRA_RESULT_STATUS, "00")
                .putExtra(FusedPayApi.EXTRA_RESULT_MESSAGE, "paid");
        Robolectric.buildActivity(AliPayResultActivity.class, paid).setup();

        assertEquals(List.of(Map.of("resultCode", "100", "resultMessage", "paid")), sentToDart(PAY, "fusedPayCallback"));
    }
}
