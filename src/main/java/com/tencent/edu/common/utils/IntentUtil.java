/*
 * Builds and launches view intents that open a chat or a group card in an external messaging app
 * through a custom-scheme URI, or this app's permission settings screen, and checks whether an
 * intent's extras can be unparcelled. openQQ and openQQGroup check that QQ_PACKAGE_NAME is
 * installed and then delegate to openQQChat or openQQGroupCard. Each startActivity call sits in a
 * try, so a launch failure ends as a toast or a log line.
 */
package com.tencent.edu.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edutea.R;

public final class IntentUtil {
    /**
     * Package name given to AndroidUtil.isPackageInstalled before any chat intent is built.
     */
    public final static String QQ_PACKAGE_NAME = "com.tencent.mobileqq";


    /**
     * 打开QQ聊天界面，未安装QQ时提示错误信息
     *
     * @param qq      qq号
     * @param context 上下文
     */
    public static void openQQ(String qq, Context context) {
        // openQQChat checks installation again itself; a missing package here gives the
        // action_sheet_fail toast instead of openQQChat's own error string.
        if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            IntentUtil.openQQChat(qq, context);
        } else {
            ToastUtil.showToast(R.string.action_sheet_fail);
        }
    }

    /**
     * Returns false for a null intent or when reading the extras throws; returns true when the
     * intent has no extras at all or when they unparcel without error.
     */
    public static boolean isSafeUnparcelBundle(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            Bundle data = intent.getExtras();
            // size() forces the extras to be unparcelled
            if (data != null) {
                data.size();
            }
            return true;
        } catch (Exception ensureUnparcelReturn) {
            return false;
        }
    }

    /**
     * 跳转到QQ聊天界面，未安装QQ时提示错误信息
     *
     * @param qq      qq号
     * @param context 上下文
     */
    public static void openQQChat(String qq, Context context) {
        if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            Intent intent = new Intent();
            // The number is inserted as given into the uin query parameter of the chat URI.
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                // A launch failure, such as no activity handling the scheme, is logged under the
                // "OpenQQ" tag and otherwise ignored.
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("OpenQQ", e.toString());
            }
        } else {
            Tips.showToast(R.string.error_call_qq_chat_failed);
        }
    }

    /**
     * 跳转到QQ群名片界面，未安装QQ时提示错误信息
     *
     * @param qq      群号
     * @param context 上下文
     */
    public static void openQQGroup(String qq, Context context) {
        if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            IntentUtil.openQQGroupCard(qq, context);
        } else {
            ToastUtil.showToast(R.string.action_sheet_fail);
        }
    }

    /**
     * 跳转到QQ群名片界面，跳转失败提示加群失败
     *
     * @param qq      群号
     * @param context 上下文
     */
    public static void openQQGroupCard(String qq, Context context) {
        // No install check here: if nothing handles the URI, startActivity throws and the catch
        // shows the join-group failure toast.
        Intent intent = new Intent();
        String url = String.format(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=%s&key=&card_type=group&source=external",
                qq);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Tips.showShortToast("加群失败");
        }
    }

    /**
     * 打开授权管理activity
     */
    public static void startAuthoryManagerActivity(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            //华为手机
            Intent intent = new Intent("com.example.activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            // The data is a "package:" URI holding this app's package name, which tells the target
            // screen which app to show.
            intent.setData(Uri.fromParts("package", packageName, null));

            activity.startActivity(intent);

        } catch (Exception e) {
            try { // Android 原生系统
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The platform app-details settings screen; only if this also throws does the user
                // get the manual-setup toast.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
                activity.startActivity(intent);
            } catch (Exception e1) {
                Tips.showToast("进入权限设置页面失败，请手动设置");
            }
        }

    }
}
