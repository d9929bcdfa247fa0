package com.tencent.edu.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.config.QCloudVodAppIdMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edutea.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Small app-wide helpers: the signed-in user, resources, screen and window state.
 */
public class MiscUtils {
    private static final String TAG = "MiscUtils";

    /** Two clicks closer than this count as one. */
    private static final long FAST_CLICK_INTERVAL_MS = 500;

    private static long sLastClickTime;

    public static String getString(int resId) {
        return AppRunTime.getApplicationContext().getString(resId);
    }

    /**
     * False for null, finishing or destroyed activities.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getSelfUin() {
        return KernelUtil.getAccountId();
    }

    /**
     * The signed-in uin as a number, 0 when there is none or it is not numeric.
     */
    public static long getSelfUinLong() {
        String uin = getSelfUin();
        if (TextUtils.isEmpty(uin)) {
            return 0;
        }
        try {
            return Long.parseLong(uin);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isSelfUin(long uin) {
        return uin != 0 && uin == getSelfUinLong();
    }

    public static String getSelfNickName() {
        return KernelUtil.getNickname();
    }

    public static String getQQFaceUrl(String uin) {
        return String.format("https://q3.qlogo.cn/g?b=qq&s=100&t=0&nk=%s", uin);
    }

    public static String getSelfHeadUrl() {
        return getQQFaceUrl(getSelfUin());
    }

    public static boolean isUserLoginStatusValid() {
        return LoginStatus.isLogin() && !TextUtils.isEmpty(getSelfUin());
    }

    /**
     * The cgi token from the login key: h = 5381, then h += (h << 5) + c for each char, masked to
     * 31 bits. QQ login hashes the skey, other logins the WX A2 key. No key gives 0.
     */
    public static long getBkn() {
        String key = KernelUtil.isQQLogin() ? KernelUtil.getQQSkey() : KernelUtil.getWXA2Key();
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        long hash = 5381;
        for (int i = 0; i < key.length(); i++) {
            hash += (hash << 5) + key.charAt(i);
        }
        return hash & 0x7fffffff;
    }

    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * True when a second click follows the last one within 500 ms.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - sLastClickTime;
        if (delta >= 0 && delta < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * A term end time (ms) of 0 or less means the term never expires.
     */
    public static boolean isTermTimeExpired(long termEndTimeMs) {
        return termEndTimeMs > 0 && termEndTimeMs < KernelUtil.currentTimeMillis();
    }

    public static void showTermExpiredTips(Context context) {
        Tips.showShortToast(R.string.term_expired_tips);
    }

    /**
     * Shows text with every case-insensitive occurrence of key drawn in color.
     */
    public static void setHighlightTextToTextView(TextView textView, String text, String key, int color) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + lowerKey.length();
        }
        textView.setText(span);
    }

    public static void setActionBarVisible(Context context, boolean visible) {
        if (context instanceof AbstractCompatActivity) {
            ((AbstractCompatActivity) context).setActionBarVisible(visible);
        }
    }

    public static void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * hide true hides the status and navigation bars (full screen), false shows them again.
     */
    public static void showOrHideSystemUI(boolean hide, Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (hide) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideSystemUI(decorView);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void requestOrientation(boolean landscape, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Full screen is landscape without system bars; leaving it goes back to portrait with them.
     */
    public static void switchOrientation(boolean intoFullscreen, Activity activity) {
        requestOrientation(intoFullscreen, activity);
        showOrHideSystemUI(intoFullscreen, activity);
    }

    /**
     * Applies the brightness chosen in the player (SettingUtil) to the activity's window.
     */
    public static void setScreenBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = SettingUtil.getScreenBrightness();
        activity.getWindow().setAttributes(params);
    }

    /**
     * Opens a local file in another app chosen by its extension.
     */
    public static void openLocalFile(File file) {
        Context context = AppRunTime.getApplicationContext();
        Uri uri = FileProviderHelper.getUriForFile("open_local_file", file);
        if (uri == null) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        String mime = TextUtils.isEmpty(ext) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app opens " + file.getName());
            Tips.showShortToast(R.string.open_file_no_app);
        }
    }

    /**
     * Plays the packet full screen in the app's player.
     */
    public static void openVideoWithTXPlayer(MediaInfoPacket packet, Context context) {
        Intent intent = new Intent(context, FullScreenPlayActivity.class);
        intent.putExtra("media_info_packet", packet);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the player SDK the cloud vod app id from the config (or its default).
     */
    public static void ensureQCloudAppId() {
        QCloudVodAuthInfo.setQCloudAppId(QCloudVodAppIdMgr.getInstance().getRealCloudVodAppId());
    }

    /**
     * Gunzips data; null when data is null or not gzip.
     */
    public static byte[] unzip(byte[] data) {
        if (data == null) {
            return null;
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.e(TAG, "unzip failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String toString(String[] values, String separator) {
        return values == null ? "null" : TextUtils.join(separator, values);
    }

    public static String toString(int[] values, String separator) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
