/*
 * Connects the Dart channel "flutter_bl_umpush" to the Umeng push and analytics SDKs. registerWith
 * stores the registrar and channel in static fields. onMethodCall first refreshes mContext from
 * the registrar's activity, then sends each method name to its handler. The init and analytics
 * handlers reply at once with null. The tag and alias handlers instead park their Result in the
 * static sCacheMap under a key from getSequence, and answerCached replies later from the SDK
 * callback. registerWith must run before any call arrives, because getCurrentActivity reads the
 * static registrar.
 */
package com.example.flutter_bl_umpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlutterBlUmpushPlugin implements MethodCallHandler {
  /**
   * Static, so every handler instance reads the registrar that registerWith last stored.
   */
  private static PluginRegistry.Registrar registrar;
  private Context mContext;
  private static String TAG = "FlutterBlUmpushPlugin";
  /*
   * 回调缓存map
   */
  private static SparseArray<MethodChannel.Result> sCacheMap = new SparseArray<>();
  public FlutterBlUmpushPlugin() {}

  public static MethodChannel channel;
  public static void registerWith(PluginRegistry.Registrar registrar) {
    MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_bl_umpush");
    channel.setMethodCallHandler(new FlutterBlUmpushPlugin());
    // The local variable shadows the static field, so the field is set through the class name.
    FlutterBlUmpushPlugin.channel = channel;
    FlutterBlUmpushPlugin.registrar = registrar;
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    // Refreshed on every call, so handlers that use mContext see the registrar's current activity.
    mContext = getCurrentActivity();

    switch (call.method) {
      case "getPlatformVersion":
        result.success("Android " + android.os.Build.VERSION.RELEASE);
        break;
      case "initWithAppkey":
        init(call,result);
        break;
      // The name must match exactly, so Dart has to send lowercase "addtags" with the whole tag
      // list as the argument, not a map.
      case "addtags":
        addTags(call.arguments(), result);
        break;
      case "addAlias":
        // Here the arguments are a map, and "account" and "type" are read from it by key.
        addAlias(call.argument("account"), call.argument("type"), result);
        break;
      case "delAlias":
        deleteAlias(call.argument("account"), call.argument("type"), result);
        break;
      case "umengSignIn":
        umSignIn(call,result);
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
        // Any other name gets notImplemented, including names for the private helpers that the
        // switch does not route.
        result.notImplemented();
    }
  }

  private Context getCurrentActivity() {
    return registrar.activity();
  }

  private void init(MethodCall call,Result result) {
    // The reply is sent as soon as initUmeng returns, so the Dart future completes with null
    // without waiting for any result from Umeng.
    initUmeng(mContext, PushAgent.getInstance(mContext), call, result);
    result.success(null);
  }

  private void initUmeng(Context context, PushAgent pushAgent, MethodCall call,Result result) {
    //初始化友盟
    //	String appkey, String channel, int deviceType, String pushSecret
    UMConfigure.setLogEnabled(false);
    String appKey = call.argument("appKey");
    // Only appKey and secret come from Dart; the channel is read through AnalyticsConfig for the
    // context.
    String channel = AnalyticsConfig.getChannel(mContext);
    String secret = call.argument("secret");
    UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);
    UMConfigure.setProcessEvent(true);

    // 声音
    pushAgent.setNotificationPlaySound(1);
  }

  // 增加标签
  private void addTags(List list, Result result) {

    // The result is cached under a time-derived key until the callback answers it.
    int sequence = getSequence();
    Log.i(TAG, "tags to be added: " + list.toString() + " sequence: " + sequence);

    // The Result is cached before the SDK call, so the callback finds it under this key whenever
    // it fires.
    sCacheMap.put(sequence,result);
    // The anonymous callback's result parameter shadows the outer Result, but only the sequence
    // and the success flag are used.
    PushAgent.getInstance(getCurrentActivity()).getTagManager().addTags(new TagManager.TCallBack() {
              @Override
              public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                answerCached(sequence, isSuccess);
              }
            },
            getStringArray(list)
    );
  }
  // 增加别名
  private void addAlias(String account, String type, Result result) {
    int sequence = getSequence();
    Log.i(TAG, "Add alias, sequence: " + sequence);
    sCacheMap.put(sequence, result);

    PushAgent.getInstance(getCurrentActivity()).addAlias(account, type, new UTrack.ICallBack() {
      @Override
      public void onMessage(boolean isSuccess, String message) {
        answerCached(sequence, isSuccess);
      }
    });
  }

  // 设置别名
  private void setAlias(String account, String type, Result result) {
    int sequence = getSequence();
    Log.i(TAG, "Set alias, sequence: " + sequence);
    sCacheMap.put(sequence, result);

    PushAgent.getInstance(getCurrentActivity()).setAlias(account, type, new UTrack.ICallBack() {
      @Override
      public void onMessage(boolean isSuccess, String message) {
      }
    });
  }
  //删除别名
  private void deleteAlias(String account, String type, Result result) {
    int sequence = getSequence();
    Log.i(TAG, "Delete alias, sequence: " + sequence);
    sCacheMap.put(sequence, result);

    PushAgent.getInstance(getCurrentActivity()).deleteAlias(account, type, new UTrack.ICallBack() {
      @Override
      public void onMessage(boolean isSuccess, String message) {
        answerCached(sequence, isSuccess);
      }
    });
  }

  // 获取别名
  private void getAlias(Result result) {
    result.notImplemented();
  }


  private void umSignIn(MethodCall call, Result result){
    String key = call.arguments();
    // The whole argument is taken as one string, the profile key.
    MobclickAgent.onProfileSignIn(key);
    result.success(null);
  }
  private void umSignOff(MethodCall call, Result result){
    MobclickAgent.onProfileSignOff();
    result.success(null);
  }
  private void pageStart(MethodCall call, Result result) {
    String page = call.arguments();
    MobclickAgent.onPageStart(page);
    // pageEnd mirrors this pair by calling onPageEnd and then onPause with the same context.
    MobclickAgent.onResume(mContext);
    result.success(null);
  }

  private void pageEnd(MethodCall call, Result result){
    String page = call.arguments();
    MobclickAgent.onPageEnd(page);
    MobclickAgent.onPause(mContext);
    result.success(null);
  }

  private void eventCounts(MethodCall call, Result result){
    String eventId = call.arguments();
    MobclickAgent.onEvent(mContext, eventId);
    result.success(null);
  }

  private void setScenarioType(MethodCall call, Result result){
    // No arguments are read; every call sets the normal scenario type.
    MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    result.success(null);
  }

  // 设置通知栏显示消息数
  private void setLatestNotificationNumber(int maxNumber) {
    try {
      mContext = getCurrentActivity();

      PushAgent.getInstance(getCurrentActivity()).setDisplayNotificationNumber(maxNumber);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // 免打扰时间
  private void setSilenceTime(Map map) {
    try {
      mContext = getCurrentActivity();

      List daysObject = (List) map.get("days");
      Set<Integer> daysList = new HashSet<>();
      for(int i=0; i< daysObject.size(); i++) {
        daysList.add((Integer)daysObject.get(i));
      }
      // These unbox Integer values. A missing key or a value of another type throws, and the catch
      // below only prints the error.
      int start_hour = (int) map.get("startHour");
      int end_hour = (int) map.get("endHour");
      // The minutes are fixed at 0, so startHour 23 and endHour 7 give a quiet period from 23:00
      // to 07:00.
      PushAgent.getInstance(getCurrentActivity()).setNoDisturbMode(start_hour, 0, end_hour, 0);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // 自定义通知图标
  private void setResourcePackageName(Map map) {
    try {
      mContext = getCurrentActivity();

      String packageName = (String) map.get("packageName");
      PushAgent.getInstance(mContext).setResourcePackageName(packageName);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * 关闭推送
   */
  private void stopPush() {
    Context context = getCurrentActivity();
    mContext = context;

    PushAgent mPushAgent = PushAgent.getInstance(context);
    mPushAgent.disable(new IUmengCallback() {
      @Override
      public void onSuccess() {
      }

      @Override
      public void onFailure(String s, String s1) {
        Log.i(TAG, String.format("UMPush disable Failure. %s, %s", s, s1));
      }
    });
    // This is logged right after disable is requested, before the callback reports success or
    // failure.
    Log.i(TAG, "Stop push");
  }

  /**
   * 恢复推送
   */
  private void resumePush() {
    Context context = getCurrentActivity();
    mContext = context;
    PushAgent mPushAgent = PushAgent.getInstance(context);

    mPushAgent.enable(new IUmengCallback() {
      @Override
      public void onSuccess() {
      }
      @Override
      public void onFailure(String s, String s1) {
        Log.i(TAG, String.format("UMPush enable Failure. %s, %s", s, s1));
      }
    });
    Log.i(TAG, "Resume push");
  }

  /*
   * 用来标识请求的sequence码<br/> 可以根据该sequence码对结果进行过滤
   */
  private int getSequence() {
    // Example: Dec 31 23:59:59 gives 1231235959, below Integer.MAX_VALUE 2147483647, so it always
    // fits. Jan 5 09:30:00 gives 105093000 because the leading zero is dropped. A request in the
    // same second takes the next free number.
    SimpleDateFormat sf = new SimpleDateFormat("MMddHHmmss");
    String sequence = sf.format(new java.util.Date());
    int seq = Integer.valueOf(sequence);
    // Skips keys still waiting for a callback. For example, two requests within second 1231235959
    // get 1231235959 and 1231235960.
    while (sCacheMap.get(seq) != null) {
      seq++;
    }
    return seq;
  }

  // 在主线程回复并移除缓存的结果
  private void answerCached(int sequence, boolean isSuccess) {
    // Posted to the main looper so the Result is answered on the platform thread, whichever thread
    // the SDK callback runs on.
    new Handler(Looper.getMainLooper()).post(() -> {
      sCacheMap.get(sequence).success(isSuccess);
      // Removing the entry frees the key for getSequence and releases the Result.
      sCacheMap.remove(sequence);
    });
  }

  private String[] getStringArray(List list) {
    String[] str = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      // Each element goes through toString, so a Dart list [1, "vip"] becomes {"1", "vip"}.
      str[i] = list.get(i).toString();
    }
    return str;
  }
}
