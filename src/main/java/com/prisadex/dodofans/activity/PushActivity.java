/*
 * Registers the device with JPush under an alias taken from the phone's device ID, and listens for
 * JPush broadcasts while the activity is alive. onCreate reads the ID into imei, queues an alias
 * message on mHandler, and registers the Broadcast receiver for four JPush actions; onDestroy
 * unregisters it. The handler makes the actual JPush call, and the two result callbacks put the
 * same message back on the handler 60 seconds later when JPush reports code 6002. The receiver
 * stores the registration ID and opens MainActivity for most of the actions it gets.
 */
package com.prisadex.dodofans.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prisadex.dodofans.utils.other.MySharepreferences;

import java.util.Set;

public class PushActivity extends Activity {

    /**
     * Message codes that handleMessage uses to choose between setting an alias and setting tags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    Button mSetAlias;
    Button mSetTag;
    Button mSetPushTime;
    Button mStyleBasic;
    Button mStyleCustom;
    private final static String TAG = "JPush";
    /**
     * Device ID read in getIMEI; it becomes an empty string when reading it throws
     * SecurityException.
     */
    private String imei;
    private Broadcast broadcast;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setAlias, which reads imei at the moment it is called.
        getIMEI();//获取手机标识
		/* 设置别名*/
        setAlias();
        broadcast = new Broadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_REGISTRATION_ID);
        filter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Adds this app's package name as a category, so intents that carry that category still
        // match the filter.
        filter.addCategory(getPackageName());
        registerReceiver(broadcast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; once the activity is destroyed, this receiver
        // handles no more broadcasts.
        unregisterReceiver(broadcast);
    }

    private void setTag() {

    }

    private void setAlias() {
        // The alias is the device ID itself, so when the ID could not be read the alias sent is
        // "".
        String alias = imei;
        System.out.println("======alias======" + alias);
        // Goes through the handler rather than calling JPush directly, so the first attempt and
        // the delayed retry follow the same path.
        mHandler.sendMessage(
                mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /*设置别名的回调接口*/
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // 0 means success, 6002 schedules a retry, and any other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 1000 * 60 = 60000 ms. The retry carries the alias JPush handed back, and no
                    // counter limits it, so each further 6002 schedules another retry one minute
                    // later.
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };
    /*设置标签的回调接口*/
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Same retry as the alias callback, but it re-queues the tag set under
                    // MSG_SET_TAGS so that the handler sets tags instead.
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);

                    // 延迟 60 秒来调用 Handler 设置标签

                    Log.i(TAG, "No network");
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };


    /*接收别名和标签的hander*/
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    Log.d(TAG, "Set alias in handler.");
                    System.out.println("==========Set alias in handler.=======");
                    // Sends the alias from msg.obj with a null tags argument, and results come
                    // back to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    // The receiver instance created here is not registered or kept.
                    new Broadcast();
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // Sends the tag set with a null alias. msg.obj is cast unchecked to
                    // Set<String>, so anything that queues MSG_SET_TAGS must put a set there; in
                    // this class such messages are queued only by the tag callback's retry.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            (Set<String>) msg.obj,

                            mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 接受服务器推送过来的信息的广播
     */
    public class Broadcast extends BroadcastReceiver {
        /**
         * Registration ID read from the extras of the most recently received intent; it is null
         * when that intent did not carry one.
         */
        private String registrationid;

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "onReceive - " + intent.getAction());
            registrationid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            System.out.println("========registrationid=========" + registrationid);
            // When the user opens a notification, its message ID is reported back to JPush, and
            // then MainActivity is started with all the push extras.
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                System.out.println("================================");
                Log.d(TAG, "[JPushReceiver] 用户点击打开了通知");
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                JPushInterface.reportNotificationOpened(context, msgId);
                Intent i = new Intent(context, MainActivity.class);//自定义打开的界面
                i.putExtras(bundle);
                // Needed because a receiver's context is not necessarily an Activity, and starting
                // an activity from a non-Activity context requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // Hands the newly issued registration ID to MySharepreferences under the name
                // "registrationid", then opens MainActivity with the same extras.
                MySharepreferences.putString(context,"registrationid","registrationid",registrationid);
                Log.d(TAG, "Unhandled intent - " + intent.getAction());
                Intent i = new Intent(context, MainActivity.class);//自定义打开的界面
                Log.d(TAG, "[JPushReceiver] 用户点击打开了通知" + bundle);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                System.out.println("========JPushInterface.ACTION_REGISTRATION_ID==================" + JPushInterface.ACTION_REGISTRATION_ID);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                // Custom messages are only printed; nothing else is done with them.
                System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // Incoming notifications are only printed; no screen is opened.
                System.out.println("收到了通知");
                // 在这里可以做些统计，或者做些其他工作
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                System.out.println("用户点击打开了通知");
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                Log.d(TAG, "Unhandled intent - " + intent.getAction());
                Intent i = new Intent(context, MainActivity.class);//自定义打开的界面
                System.out.println("========JPushInterface.ACTION_REGISTRATION_ID==================");
                Log.d(TAG, "[JPushReceiver] 用户点击打开了通知" + bundle);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        }
    }

    // 获取手机的imei
    private void getIMEI() {
        // getDeviceId needs phone-state permission. When that is missing, the SecurityException is
        // caught and imei falls back to "", which setAlias then sends as the alias.
        TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = mTm.getDeviceId();
        } catch (SecurityException e) {
            imei = "";
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, which leads to onDestroy and unregisters the receiver; the
        // key event is still passed on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
