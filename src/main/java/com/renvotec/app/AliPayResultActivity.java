/*
 * Receives a payment result from the fused-pay SDK, either when the activity is created or when a
 * later intent reaches it, and forwards that result to the rest of the app through the default
 * EventBus. Both entry points hand the current intent to a newly created pay API, with this
 * activity registered as the handler whose onResponse receives the result. onResponse turns the
 * status and message into a map, posts it as a PayResultEvent, then closes the activity.
 */
package com.renvotec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.kuaiqian.fusedpay.entity.FusedPayResult;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayEventHandler;
import com.renvotec.app.Event.PayResultEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AliPayResultActivity extends Activity implements IFusedPayEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        FusedPayApiFactory.createPayApi(this).handleIntent(getIntent(), this);
        Log.i("AliPayResultActivity","onCreate: 创建AliPayResultActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent on the next line would still return the intent that first
        // started the activity.
        setIntent(intent);
        FusedPayApiFactory.createPayApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onResponse(FusedPayResult result) {
        Log.i("AliPayResultActivity", "onResponse: 进入onResponse回调");
        String payResultCode = result.getResultStatus();//结果码
        String payResultMessage = result.getResultMessage();//结果消息
        Log.i("AliPayResultActivity","====>"+
                " payResultCode:"+payResultCode+
                "====> payResultMessage:"+payResultMessage);
        HashMap<String,String> resultMap = new HashMap<String, String>();

        // "00" is reported as "100", other codes are passed through
        if(payResultCode.equals("00")){
            payResultCode = "100";
        }
        resultMap.put("resultMessage",payResultMessage);
        resultMap.put("resultCode",payResultCode);

        Log.i("AliPayResultActivity","onResponse: resultMap ==>"+resultMap.toString());

        // Subscribers read the keys "resultCode" and "resultMessage"; for example, status "00"
        // arrives as resultCode "100", and "01" arrives unchanged.
        PayResultEvent event = new PayResultEvent(resultMap);
        EventBus.getDefault().post(event);

        // The event is posted before finish, so the result is handed off before the activity
        // closes.
        finish();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();

    }
}
