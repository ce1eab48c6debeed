/*
 * Hosts the Flutter UI and links it to native SDKs over five method channels: captcha, push and
 * analytics, deep links, app info, and payment. For the captcha, initGT3CaptchaManager stores the
 * first-step API URL and builds the SDK config. startCaptcha then stores the request maps and
 * starts the custom flow. The SDK's button click runs RequestAPI1 off the main thread, and its
 * result either feeds the SDK or reports an error code to Dart through checkingCallBack. Push
 * alias and tag calls park their Result in the static sCacheMap until the SDK callback answers.
 * Payment results and push events reach this activity through EventBus while it is started, and
 * are forwarded to Dart.
 */
package com.renvotec.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.renvotec.app.Event.PayResultEvent;
import com.renvotec.app.Event.ReceiveUmPushEvent;
import com.renvotec.app.Event.RegistUmPushEvent;
import com.renvotec.app.umeng.Util;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {
    private Context mContext;
    private static final String TAG = "MainActivity";
    /**
     * Channel names here and below must match the names on the Dart side exactly. A name that
     * differs leaves the Dart calls without a handler.
     */
    public static final String UM_CHANNEL = "flutter_bl_umpush";

    private MethodChannel umChannel;
    private MethodChannel fusedPayChannel;
    private MethodChannel umLinkChannel;

    /**
     * Set to true only in customVerify and never cleared in this file. It gates startCaptcha so
     * that the SDK config exists before a flow starts.
     */
    private boolean isInit = false;

    /**
     * Built in customVerify. RequestAPI1.onPostExecute and callBackToFlutter both dereference it,
     * so they rely on initGT3CaptchaManager having run first.
     */
    private GT3ConfigBean gt3ConfigBean;
    /**
     * Holds the "data" object from the last API1 response whose bizCode was accepted.
     * callBackToFlutter hands this same value back to the config on failure, so it is the previous
     * payload or null.
     */
    private JSONObject jsonData;
    /**
     * Static, so it is shared by every instance of this activity. RequestAPI1 reads it on its
     * background thread to build the request URL.
     */
    private static String captchaURL;
    /**
     * Raw maps from the Dart call. Each entry of data becomes a query parameter, and header is
     * passed unchanged to the GET request.
     */
    private HashMap data;
    private HashMap header;
    private GT3GeetestUtils gt3GeetestUtils;

    private MethodChannel geeTestChannel;
    private static final String GEETEST_CHANNEL = "flutter_gt_captcha_plugin";

    private static final String APP_INFO_CHANNEL = "flutter_get_app_info";
    private static final String FUSED_PAY_CHANNEL = "flutter_kq_fused_pay";
    private static final String UM_LINK_CHANNEL = "flutter_um_link";

    /**
     * Pending channel results keyed by getSequence(), removed when answered.
     */
    private static SparseArray<MethodChannel.Result> sCacheMap = new SparseArray<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an already running activity receives a new intent, so a link opened later is
        // routed to the same listener as the launch link in init.
        MobclickLink.handleUMLinkURI(this, intent.getData(), umLinkListener);
    }

    /**
     * Shared by the install-parameter query and by link handling. onLink has an empty body, so
     * only the install path sends anything to Dart.
     */
    UMLinkListener umLinkListener = new UMLinkListener() {
        @Override
        public void onLink(String s, HashMap<String, String> hashMap) {
        }

        @Override // 安装后只跳转一次
        public void onInstall(HashMap<String, String> hashMap, Uri uri) {
            // The flag lives in the private preferences file "InstallPara", so it survives
            // restarts. It is written only after goPage has been sent, which means a first call
            // that throws leaves the flag unset.
            SharedPreferences preferences = getSharedPreferences("InstallPara", Context.MODE_PRIVATE);
            boolean installGoPage = preferences.getBoolean("InstallGoPage", false);
            if (installGoPage) return;
            umLinkChannel.invokeMethod("goPage", uri.toString());
            preferences.edit().putBoolean("InstallGoPage", true).apply();
        }

        @Override
        public void onError(String s) {
          Log.e(TAG, "UMLinkListener -> onError:" + s);
        }
    };



    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Generated plugins are registered before the custom channels are created on the same
        // engine's messenger.
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // getCurrentActivity returns this activity, so mContext is the activity itself. The push
        // and analytics calls below use it as their Context.
        mContext = getCurrentActivity();
        // Created once per engine setup and bound to this activity. The stopCaptcha, startGt and
        // onConfigurationChanged paths all use this instance.
        gt3GeetestUtils = new GT3GeetestUtils(this);

        geeTestChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), GEETEST_CHANNEL);
        geeTestChannel.setMethodCallHandler(
                (call, result) -> {
                    switch (call.method) {
                        case "getPlatformVersion":
                            result.success("Android " + Build.VERSION.RELEASE);
                            break;
                        case "initGT3CaptchaManager":
                            // "api_1" is the URL that RequestAPI1 later calls. It is stored
                            // statically before customVerify builds the config.
                            String url = call.argument("api_1");
                            if (url != null) {
                                captchaURL = url;
                                customVerify(result);
                            } else {
                                Log.i(TAG, "onCreate: 极验api为null！");
                                result.error("-1", "api_1 is null", null);
                            }
                            break;
                        case "startCaptcha":
                            // startCaptcha does nothing until customVerify has completed (isInit)
                            // and both maps are present. The maps are kept in fields because
                            // RequestAPI1 reads them later on its background thread.
                            if (isInit && call.argument("data") != null && call.argument("header") != null) {
                                data = call.argument("data");
                                header = call.argument("header");
                                startGt();
                            }
                            break;
                        case "stopCaptcha":
                            gt3GeetestUtils.destory();
                            break;
                        default:
                            break;
                    }
                });

        umChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), UM_CHANNEL);

        umChannel.setMethodCallHandler(
                (call, result) -> {
                    // Note: this method is invoked on the main thread.
                    switch (call.method) {
                        case "initWithAppkey":
                            init(call, result);
                            break;
                        case "getPlatformVersion":
                            result.success("Android " + Build.VERSION.RELEASE);
                            break;
                        case "getStartUpPushInfo":
                            // Returns the push message held by the application once, then resets
                            // it. A second call then gets an empty map instead of the same
                            // message. Dart always receives a map or the stored object, never
                            // null.
                            MyApplication application = Util.getMyApplication();
                            Object object = application.getPushMsg();
                            if (object != null) {
                                result.success(object);
                                application.resetMsg();
                            } else {
                                result.success(new HashMap<String, Object>());
                            }
                            break;
                        case "addAlias":
                            // Both alias calls read the same two arguments, "type" and "account".
                            // The Result is passed on so that it can be answered asynchronously
                            // through sCacheMap.
                            String addAliasType = call.argument("type");
                            String addAlias = call.argument("account");
                            addAlias(addAlias, addAliasType, result);
                            break;
                        case "delAlias":
                            String delAliasType = call.argument("type");
                            String delAlias = call.argument("account");
                            deleteAlias(delAlias, delAliasType, result);
                            break;
                        case "addtags":
                            // The whole argument is taken as the tag list. Every element must be
                            // non-null, because getStringArray calls toString() on each one.
                            List tags = call.arguments();
                            addTags(tags, result);
                            break;
                        case "umengSignIn":
                            umSignIn(call, result);
                            break;
                        case "umengSignOff":
                            umSignOff(call, result);
                            break;
                        case "umengEnterViewWithName":
                            pageStart(call, result);
                            break;
                        case "umengOutViewWithName":
                            pageEnd(call, result);
                            break;
                        case "umengEventCountWithId":
                            eventCounts(call, result);
                            break;
                        case "setScenarioType":
                            setScenarioType(call, result);
                            break;
                        default:
                            // Unknown method names on this channel are reported as not
                            // implemented, so Dart gets a MissingPluginException instead of
                            // waiting.
                            result.notImplemented();
                    }
                });

        umLinkChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), UM_LINK_CHANNEL);

        // Only a local reference is kept. The handler stays registered on the engine's messenger
        // after this method returns.
        MethodChannel getAppInfoChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
            APP_INFO_CHANNEL);

        getAppInfoChannel.setMethodCallHandler(
                (call, result) -> {
                    switch (call.method) {
                        case "getAnonymousId":
                            result.success(SensorsDataAPI.sharedInstance().getAnonymousId());
                            break;
                        case "getAppChannel":
                            // Reads the distribution channel name from the analytics config for
                            // the activity context. This is the same value that initUmeng passes
                            // to UMConfigure.init.
                            result.success(AnalyticsConfig.getChannel(mContext));
                            break;
                        default:
                            break;
                    }
                });

        // Turns on the payment SDK's debug logging. invokeFusedPaySDK sets it again before each
        // payment.
        LogUtil.isDebug = true;
        // 初始化快钱支付通道
        fusedPayChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), FUSED_PAY_CHANNEL);
        fusedPayChannel.setMethodCallHandler(
            (call, result) -> {
                if ("fusedPayment".equals(call.method)) {
                    // 支付类型：微信：2，支付宝：3
                    String payType = call.argument("payType");
                    String platform;
                    // 当值为null时打断
                    if (payType == null) {
                        Log.e(TAG, "payType = null: 快钱支付类型为空!");
                        return;
                    }
                    // Maps the Dart pay type to the SDK platform code. "3" gives "7", while "2"
                    // and any other value give "4". For example, payType "5" is sent as platform
                    // "4".
                    if (payType.equals("2")) {
                        platform = "4";
                    } else if (payType.equals("3")) {
                        platform = "7";
                    } else {
                        platform = "4";
                    }
                    // The payInfo map is serialized to a JSON string with Gson because the request
                    // takes mpayInfo as a string. Gson turns a null map into the text "null".
                    Map<String, Object> payInfo = call.argument("payInfo");
                    Gson gson = new Gson();
                    String mpayInfo = gson.toJson(payInfo);
                    // No reply goes through result here. The payment outcome reaches Dart later as
                    // fusedPayCallback from onReceiveMsg.
                    invokeFusedPaySDK(platform, mpayInfo);
                }
            });
    }

    private void invokeFusedPaySDK(String platform, String mpayInfo) {
        LogUtil.isDebug = true;
        FusedPayRequest request = new FusedPayRequest();
        request.setPlatform(platform);
        request.setMpayInfo(mpayInfo);
        // Identifier the SDK uses to return control after payment. It names the activity class
        // given as a string.
        request.setCallbackSchemeId("com.renvotec.app.AliPayResultActivity");
        //调用 SDK 支付接口
        FusedPayApiFactory.createPayApi(this).pay(request);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where MethodChannel.invokeMethod has
     * to be called. Events are received only between the EventBus register in onStart and the
     * unregister in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(PayResultEvent event) {
        // 将支付结果传递给 Flutter
        fusedPayChannel.invokeMethod("fusedPayCallback", event.getPayResultMap());
        Log.i(TAG, "onReceiveMsg: 快钱AliPay支付结果回传");
    }


    /**
     * Configures push and analytics, then queries install parameters and handles the launch
     * intent's link. It replies success immediately without waiting for push registration, and the
     * device token arrives later through callbackDeviceToken.
     */
    private void init(MethodCall call, MethodChannel.Result result) {
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        initUmeng(mContext, pushAgent, call, result);
        // 获取安装事件
        MobclickLink.getInstallParams(this, true, umLinkListener);

        // The launch intent's link is handled here instead of at creation, because umLinkChannel
        // only exists once configureFlutterEngine has run.
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), umLinkListener);
        result.success(null);
    }

    private void initUmeng(Context context, PushAgent pushAgent, MethodCall call, MethodChannel.Result result) {

        UMConfigure.setLogEnabled(false);

        // The app key and secret come from the Dart call arguments. The channel is read from the
        // analytics config.
        UMConfigure.init(context,
                call.argument("appKey"),
                AnalyticsConfig.getChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE,
                call.argument("secret")
        );

        // 资源文件包名
        pushAgent.setResourcePackageName("com.renvotec.app");
        UMConfigure.setProcessEvent(true);

        pushAgent.setNotificationPlaySound(1);

        pushAgent.setDisplayNotificationNumber(10);

        // Registration reports back asynchronously. Its callback may not run on the main thread,
        // which is why onSuccess posts the channel call with runOnUiThread.
        pushAgent.register(new IUmengRegisterCallback() {
            // 注册成功会触发 onSuccess 方法并返回 deviceToken
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "注册推送服务 onSuccess:  device token " + deviceToken);
                Log.i(TAG, "Channel: " + AnalyticsConfig.getChannel(getApplicationContext()));

                // 将deviceToken回传给Flutter
                try{
                    runOnUiThread(() -> umChannel.invokeMethod("callbackDeviceToken", deviceToken));
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.i(TAG, "'callbackDeviceToken' 调用成功！deviceToken:" + deviceToken);
            }

            // 注册失败会触发 onFailure 方法并返回失败说明
            @Override
            public void onFailure(String s, String s1) {
            // A failure is only logged. Dart receives no callbackDeviceToken in that case, but it
            // can still ask for the stored token through RegistUmPushEvent.
            Log.i(TAG, "注册推送服务 Fail !  --> s: " + s + "  -->s1: " + s1);
            }
    });
    }

    /**
     * 标签
     *
     * @param tags
     */
    private void addTags(List tags, MethodChannel.Result result) {
        // The sequence identifies this request in sCacheMap until the callback below answers it.
        int sequence = getSequence();
        Log.i(TAG, "tags to be added: " + tags.toString() + " sequence: " + sequence);
        sCacheMap.put(sequence, result);
        // The callback's ITagManager.Result is ignored. Only the success flag is sent back to Dart
        // through answerCached.
        PushAgent.getInstance(getCurrentActivity()).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                answerCached(sequence, b);
            }
        }, getStringArray(tags));
    }

    /**
     * 添加别名
     *
     * @param alias
     * @param aliasType 业务ID
     * @param result
     */
    private void addAlias(String alias, String aliasType, MethodChannel.Result result) {
        int sequence = getSequence();
        Log.i(TAG, "Add alias, sequence: " + sequence);
        sCacheMap.put(sequence, result);
        // Dart receives the SDK's boolean success flag. The message string passed to onMessage is
        // discarded.
        PushAgent.getInstance(getCurrentActivity()).addAlias(alias, aliasType, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean b, String s) {
                answerCached(sequence, b);
            }
        });
    }

    /**
     * 设置别名
     *
     * @param alias
     * @param aliasType 业务ID
     * @param result
     */
    private void setAlias(String alias, String aliasType, MethodChannel.Result result) {
        int sequence = getSequence();
        Log.i(TAG, "Set alias, sequence: " + sequence);
        sCacheMap.put(sequence, result);
        PushAgent.getInstance(getCurrentActivity()).setAlias(alias, aliasType, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
    }

    /**
     * 根据alias 别名,和alaisType 业务ID删除别名
     *
     * @param alias
     * @param aliasType 业务ID
     * @param result
     */
    private void deleteAlias(String alias, String aliasType, MethodChannel.Result result) {
        int sequence = getSequence();
        Log.i(TAG, "Delete alias, sequence: " + sequence);
        sCacheMap.put(sequence, result);
        // Follows the same pattern as addAlias. The cached Result is answered with the success
        // flag and then removed.
        PushAgent.getInstance(getCurrentActivity()).deleteAlias(alias, aliasType, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean b, String s) {
                answerCached(sequence, b);
            }
        });
    }

    /**
     * 未实现
     *
     * @param result
     */
    private void getAlias(MethodChannel.Result result) {

        result.notImplemented();
    }

    /**
     * 友盟 登录 - id参数
     *
     * @param call
     * @param result
     */
    private void umSignIn(MethodCall call, MethodChannel.Result result) {
        // The whole call argument is used as the user id and passed to the profile sign-in call
        // unchanged.
        MobclickAgent.onProfileSignIn(call.arguments());
        result.success(null);
    }

    /**
     * 友盟 退出 - 无参数
     *
     * @param call
     * @param result
     */
    private void umSignOff(MethodCall call, MethodChannel.Result result) {
        MobclickAgent.onProfileSignOff();
        result.success(null);
    }

    /**
     * 统计 进入页面 - 页面名称
     *
     * @param call
     * @param result
     */
    private void pageStart(MethodCall call, MethodChannel.Result result) {
        // Starts page tracking and also calls onResume on the activity context. pageEnd makes the
        // matching onPageEnd and onPause calls, so Dart should send enter and out in pairs.
        MobclickAgent.onPageStart(call.arguments());
        MobclickAgent.onResume(mContext);
        result.success(null);
    }

    /**
     * 统计 退出页面 - 页面名称
     *
     * @param call
     * @param result
     */
    private void pageEnd(MethodCall call, MethodChannel.Result result) {
        MobclickAgent.onPageEnd(call.arguments());
        MobclickAgent.onPause(mContext);

        result.success(null);
    }

    /**
     * 统计 事件统计 - 事件ID
     *
     * @param call
     * @param result
     */
    private void eventCounts(MethodCall call, MethodChannel.Result result) {
        // The whole call argument is the event id to count.
        MobclickAgent.onEvent(mContext, call.arguments());
        result.success(null);
    }

    /**
     * 设置场景类型为普通场景
     *
     * @param call   无
     * @param result void
     */
    private void setScenarioType(MethodCall call, MethodChannel.Result result) {
        // Ignores the call arguments and always selects the normal scenario type.
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        result.success(null);
    }

    /**
     * 以当前时间(MMddHHmmss)生成序号
     *
     * @return
     */
    private int getSequence() {
        // Example: 5 March 14:07:09 gives "0305140709", which parses to 305140709. The largest
        // possible value, 1231235959, still fits in an int. A request in the same second takes
        // the next free number.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        int sequence = Integer.valueOf(time);
        // The time string skips values, since seconds stop at 59, so an incremented number can
        // equal the value of a later second. The loop also steps past that case. For example, two
        // requests in second 305140709 get 305140709 and 305140710.
        while (sCacheMap.get(sequence) != null) {
            sequence++;
        }
        return sequence;
    }

    /**
     * 在主线程回复并移除缓存的结果
     */
    private void answerCached(int sequence, boolean isSuccess) {
        runOnUiThread(() -> {
            // Looks up and removes the Result on the main thread, because replies must be sent
            // there. Removing it frees the sequence number for reuse by getSequence.
            sCacheMap.get(sequence).success(isSuccess);
            sCacheMap.remove(sequence);
        });
    }

    /**
     * List转string数组
     *
     * @param listsource
     * @return
     */
    private String[] getStringArray(List listsource) {
        // Keeps the list order. An empty list gives an empty array.
        String[] a = new String[listsource.size()];
        for (int i = 0; i < listsource.size(); i++) {
            a[i] = listsource.get(i).toString();
        }
        return a;
    }

    private void customVerify(MethodChannel.Result result) {
        Log.i(TAG, "customVerify: 开始初始化....");
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 设置webview加载的语言
        gt3ConfigBean.setLang(null);
        // 设置加载webview超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        // 设置webview请求超时，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000);
        // 设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            /**
             * 验证码加载完成
             * @param s
             */
            @Override
            public void onDialogReady(String s) {
                io.flutter.Log.e(TAG, "GT3BaseListener-->onDialogReady-->" + s);
            }

            /**
             * 验证结果回调
             * @param result
             */
            @Override
            public void onDialogResult(String result) {
                io.flutter.Log.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                // The success dialog is shown before Dart is told the result.
                gt3GeetestUtils.showSuccessDialog();
                HashMap<String, Object> map = new HashMap<>();
                Map<String, Object> dataInfo = new HashMap<>();
                // If the result string is not valid JSON, dataInfo stays an empty map and Dart
                // still receives code 1.
                try {
                    dataInfo = JsonUtil.jsonToMap(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // code: 1 成功
                map.put("code", 1);
                map.put("dataInfo", dataInfo);
                geeTestChannel.invokeMethod("checkingCallBack", map);
            }

            /**
             * 统计信息
             * @param result
             */
            @Override
            public void onStatistics(String result) {
                io.flutter.Log.e(TAG, "GT3BaseListener-->onStatistics-->" + result);
            }

            /**
             * 验证窗口关闭回调
             */
            @Override
            public void onClosed(int num) {
                // Code -2 tells Dart that the captcha window was closed.
                Map map = new HashMap();
                map.put("code", -2);
                try {
                    // When num is 1 the Dart call is posted to the main thread. Any other value
                    // invokes it directly on the thread that delivered onClosed.
                    if (num == 1) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                geeTestChannel.invokeMethod("checkingCallBack", map);
                            }
                        });
                    } else {
                        geeTestChannel.invokeMethod("checkingCallBack", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "极验 onClosed: " + num);
            }

            /**
             * 验证成功回调
             * @param result
             */
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "极验 onSuccess: " + result);
            }

            /***
             * 验证码加载错误
             * @param errorBean 详见 GT3ErrorBean
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                // Code -100 tells Dart that the captcha failed to load. The error details are only
                // logged.
                Map map = new HashMap();
                map.put("code", -100);
                geeTestChannel.invokeMethod("checkingCallBack", map);

                Log.i(TAG, "极验 onFailed: errorCode --> " + errorBean.errorCode);
                Log.i(TAG, "极验 onFailed: errorDesc --> " + errorBean.errorDesc);
            }

            /**
             * 点击按钮后请求api1
             */
            @Override
            public void onButtonClick() {
                // Each button click starts a new AsyncTask, so the HTTP request runs off the main
                // thread and its result returns through onPostExecute.
                new RequestAPI1().execute();
            }

            @Override
            public void onReceiveCaptchaCode(int i) {

            }
        });

        // Gives the SDK the finished config together with its listener. Later steps such as
        // startCustomFlow and getGeetest act on this config.
        gt3GeetestUtils.init(gt3ConfigBean);

        Log.i(TAG, "customVerify: 完成初始化...." + gt3ConfigBean.toString());

        // Set after init has been given the finished config, so that startCaptcha is accepted
        // only then.
        isInit = true;
        result.success(null);
    }

    private void startGt() {
        Log.i(TAG, "startGt: 开启自定义验证");
        // gt3GeetestUtils is created in configureFlutterEngine. The check keeps the call away from
        // a missing instance.
        if (gt3GeetestUtils == null) {
            return;
        }
        Log.i(TAG, "startGt: 开启自定义验证 gt3GeetestUtils != null");
        // Starts the custom flow. When the user presses the button, the SDK calls onButtonClick
        // and the first-step request follows.
        gt3GeetestUtils.startCustomFlow();
    }

    /**
     * 自定义api1请求
     */

    class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            // Without request data the task returns null, and onPostExecute then reports code -1.
            if (data == null) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder(captchaURL);

            // 已带有参数时用&拼接时间戳
            if (captchaURL.contains("?")) {
                stringBuilder.append("&timeStamp=");
                stringBuilder.append(System.currentTimeMillis());
            } else {
                stringBuilder.append("?timeStamp=");
                stringBuilder.append(System.currentTimeMillis());
            }

            // Values are URI-encoded but keys are appended as they are. For example, the entry
            // phone → "1 2" appends "&phone=1%202".
            for (Object object : data.keySet()) {
                String param = Uri.encode(data.get(object).toString());
                stringBuilder.append("&").append(object).append("=").append(param);
            }

            String jsonResult = HttpUtils.requestGet(stringBuilder.toString(), header);

            io.flutter.Log.e(TAG, "doInBackground: " + jsonResult);

            JSONObject jsonObject = null;

            // If the response cannot be parsed, jsonObject stays null, and the null path in
            // onPostExecute sends code -1.
            try {
                jsonObject = new JSONObject(jsonResult);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 返回数据在onPostExecute中处理
            return jsonObject;
        }

        // 返回数据处理
        @Override
        protected void onPostExecute(JSONObject result) {
            // AsyncTask runs onPostExecute on the main thread, so the SDK and channel calls below
            // happen there.
            io.flutter.Log.i(TAG, "RequestAPI1-->onPostExecute: " + result);

            if (result != null) {
                try {
                    // 执行验证的回调
                    if (result.getInt("bizCode") == 20000) {
                        jsonData = result.getJSONObject("data");
                        gt3ConfigBean.setApi1Json(jsonData);
                        gt3GeetestUtils.getGeetest();
                    } else {
                        callBackToFlutter(-3);
                        Log.i(TAG, "onPostExecute: Api 1 == > bizCode > " + result.getInt("bizCode"));
                    }
                } catch (JSONException e) {
                    callBackToFlutter(-3);
                    e.printStackTrace();
                }
            } else {
                callBackToFlutter(-1);
                Log.i(TAG, "onPostExecute: Api 1 == > result > null");
            }
        }
    }

    /**
     * Hands the last saved jsonData back to the config and calls getGeetest. It then dismisses the
     * captcha dialog before sending the error code to Dart.
     */
    private void callBackToFlutter(int code) {
        gt3ConfigBean.setApi1Json(jsonData);
        gt3GeetestUtils.getGeetest();
        gt3GeetestUtils.dismissGeetestDialog();
        HashMap<String, Object> map = new HashMap<>();
        // code: -1 返回数据为空, -3 返回数据出错
        map.put("code", code);
        geeTestChannel.invokeMethod("checkingCallBack", map);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the captcha dialog for the new configuration, such as a rotation.
        gt3GeetestUtils.changeDialogLayout();
    }

    /**
     * 通过eventbus主动触发deviceToken回传
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterUmPushEvent(RegistUmPushEvent event) {
        // Lets other code ask for the token to be sent again through EventBus, for example when
        // Dart missed the callback during registration.
        sendDeviceToken();
    }

    private void sendDeviceToken() {
        // Sends the token stored statically on MyApplication, not the one from this activity's
        // register callback.
        umChannel.invokeMethod("callbackDeviceToken", MyApplication.myDeviceToken);
        Log.i(TAG, "'callbackDeviceToken' 调用成功！deviceToken:" + MyApplication.myDeviceToken);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUmPushEvent(ReceiveUmPushEvent event) {
        // Forwards the push message carried by the event to Dart as openNotification.
        umChannel.invokeMethod("openNotification", event.getMessage());
    }

    /****
     * 设置华为桌面角标数字
     *
     * @param num
     */
    public void setBadgeNum(int num) {
        // Asks the launcher's badge content provider to set the count for this package and its
        // launch class. Any exception is swallowed, so on launchers without this provider the call
        // does nothing.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", getPackageName());//包名
            bundle.putString("class", getPackageName() + ".MainActivity");//应用启动的activity
            bundle.putInt("badgenumber", num);//角标数字
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            return;
        }

    }

    /*************************三星 角标****************/
    private void setBadgeOfSamsung(int count) {
        try {
            // Sends a badge-update broadcast carrying the count, the package and the launch class.
            // As with setBadgeNum, a failure is ignored.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", getPackageName());
            intent.putExtra("badge_count_class_name", getPackageName() + ".MainActivity");
            sendBroadcast(intent);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the activity is
        // stopped are not received by it.
        EventBus.getDefault().register(this);
        // The launcher badge is reset to 0 on start, on resume and on stop.
        setBadgeNum(0);
        setBadgeOfSamsung(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setBadgeNum(0);
        setBadgeOfSamsung(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        setBadgeNum(0);
        setBadgeOfSamsung(0);
    }

    private Context getCurrentActivity() {
        // Returns this activity. It is used as the Context for the push, tag and alias calls.
        return this;
    }

}
