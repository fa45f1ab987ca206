// Stand-in for the distribution/billing SDK, which is not rebuilt here.
// Init reports success; a payment is always unpaid; exit asks in a plain dialog.
package com.zhexin.distribute;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.zhexin.commonlib.interfaces.InitCallback;

public class DistributeAgent {
    public static void init(Context context, InitCallback callback) {
        callback.result(1);
    }

    public static void pay(Activity activity, String payCode, int price, String extra, PayCallback callback) {
        callback.failed("", payCode, "unpaid");
    }

    public static void checkPay(Activity activity, PayCallback callback) {
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public static void onApplicationCreate() {
    }

    public static void attachBaseContext(Context context) {
    }

    public static void onLowMemory() {
    }

    public static void onTrimMemory(int level) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }
}
