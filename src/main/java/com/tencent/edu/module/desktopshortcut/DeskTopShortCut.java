/*
 * Asks the user to confirm, then builds and pins a home-screen shortcut whose name, target URI and
 * logo URL are given at construction. createDeskTopShortCut returns early when any of the three
 * strings is empty or when a shortcut with the same title is already found. Otherwise it shows a
 * confirmation dialog, and the dialog's OK button loads the logo through ImageLoader. Image work
 * runs on the sub thread: the logo is scaled to 100x100, a 40x40 corner badge is stamped on it,
 * and the result is clipped through the round mask. The finished bitmap is posted back to the UI
 * thread, where createShortCut hands it to ShortcutUtils, shows a settings hint dialog and checks
 * a second later whether the shortcut appeared.
 */
package com.tencent.edu.module.desktopshortcut;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

/**
 * 桌面快捷方式
 *
 */
public class DeskTopShortCut {
    private static final String TAG = "DeskTopShortCut";
    private String mName;
    private String mTencentUrl;
    String mLogoUrl;
    /**
     * Target width and height, in pixels, of the scaled logo before the badge and rounding are
     * applied.
     */
    private static final int FIX_X = 100;
    private static final int FIX_Y = 100;

    /**
     * Size of the badge drawn in the bottom-right corner; on a 100x100 logo a 40x40 badge covers x
     * and y from 60 to 100.
     */
    private static final int FIX_WATER_X = 40;
    private static final int FIX_WATER_Y = 40;

    /**
     * Stores the three strings unchecked; createDeskTopShortCut validates them before any use.
     */
    public DeskTopShortCut(String name, String tencentUrl, String logoUrl) {
        this.mName = name;
        this.mTencentUrl = tencentUrl;
        this.mLogoUrl = logoUrl;
    }

    /**
     * 创建快捷方式
     * @param context
     * @param bitmap
     */
    final void createShortCut(final Context context, Bitmap bitmap) {
        // Creation goes through the platform-version split in ShortcutUtils, and the launcher may
        // still not add the icon, so a hint dialog about the permission follows.
        ShortcutUtils.createDeskTopShortCut(this.mName, Uri.parse(this.mTencentUrl), bitmap);
        showTipsDialog();
        // After a 1000 ms delay on the UI thread, the success toast appears only if the launcher's
        // favorites table now has a row titled mName; when no launcher provider was found,
        // hasShortCut is false and no toast is shown.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ShortcutUtils.hasShortCut(context, new String[] {mName})) {
                    Tips.showShortToast(R.string.success_add_shortcut);
                }
            }
        }, 1000);
    }

    /**
     * 裁剪成圆角bitmap
     * @param context
     * @param bmp
     * @return
     */
    public static Bitmap generateRoundBitmap(Resources context, Bitmap bmp) {
        // The output keeps the source size, and the mask drawable is stretched to fill it, so the
        // mask's shape alone decides the rounding.
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBmp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap maskBmp;
        try {
            // On OutOfMemoryError the new, still fully transparent ARGB bitmap is returned without
            // any of the source pixels.
            maskBmp = BitmapFactory.decodeResource(context, R.drawable.round_image_mask);
        } catch(OutOfMemoryError e) {
            return newBmp;
        }

        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(maskBmp, new Rect(0, 0, maskBmp.getWidth(), maskBmp.getHeight()), rect, paint);
        // SRC_IN keeps source pixels only where the mask already drew alpha, so the image takes
        // the mask's outline; the xfermode has to be set after the mask draw and before the image
        // draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bmp, rect, rect, paint);

        return newBmp;
    }

    /**
     * 缩放图片
     * @param bmp
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bmp, int newWidth, int newHeight) {
        // Scales x and y independently, so the aspect ratio is not kept: a 200x100 image with a
        // 100x100 target gets factors 0.5 and 1.0.
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

        return resizeBmp;
    }

    /**
     * 显示提示弹框
     */
    private void showTipsDialog() {
        // Attached to the current activity; the first listener only dismisses, and the second
        // dismisses and opens this app's system details page so the user can grant the shortcut
        // permission.
        DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(),
                "已尝试添加到桌面",
                "若添加失败，请前往系统设置，为腾讯课堂打开\"创建桌面快捷方式\"的权限。",
                "知道了",
                "前往设置",
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, EduCustomizedDialog.DialogBtn btn) {
                        dlg.dismiss();
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, EduCustomizedDialog.DialogBtn btn) {
                        dlg.dismiss();
                        startSettings(AppRunTime.getInstance().getCurrentActivity());
                    }
                }
        ).show();
    }

    private static void startSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the given context is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(
                "package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 给图片添加水印
     * @param bitmap
     * @param bmpWallWater
     * @return
     */
    public static  Bitmap watermarkBitmap(Bitmap bitmap, Bitmap bmpWallWater){
        // A null base yields null; a null badge returns the base itself, not a copy.
        if (bitmap == null) {
            return null;
        }

        if (bmpWallWater == null) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The copy is RGB_565 and has no alpha channel; the round mask applied afterwards gives
        // the final icon its transparent outline.
        Bitmap newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint=new Paint();

        // 水印画在右下角
        if (bmpWallWater != null) {
            // The offsets align the badge's bottom-right corner with the base's: for a 100x100
            // base and a 40x40 badge it is drawn at (60, 60).
            canvas.drawBitmap(bmpWallWater, w - bmpWallWater.getWidth(),
                    h - bmpWallWater.getHeight(), paint);
        } else {
            LogUtils.i(TAG, "water mark failed");
        }

        canvas.save();
        canvas.restore();
        return newBmp;
    }

    /**
     * 创建快捷方式
     */
    public void createDeskTopShortCut() {
        // All three strings must be non-empty; otherwise the values are logged and no dialog is
        // shown.
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mTencentUrl) || TextUtils.isEmpty(mLogoUrl)) {
            LogUtils.w(TAG, "shortcut name:"+ mName + " tencenturl:" + mTencentUrl+ " logourl:" + mLogoUrl);
            return;
        }

        final Context applicationContext = AppRunTime.getInstance().getApplication().getApplicationContext();
        // If the launcher already lists a shortcut with this title, a toast is shown instead of
        // the dialog; if no launcher provider can be found, this check is false and the flow
        // continues.
        if (ShortcutUtils.hasShortCut(AppRunTime.getInstance().getApplication(), new String[]{mName})) {
            Tips.showShortToast(R.string.exit_shortcut);
            return;
        }

        // 确认后加载icon并创建
        EduCustomizedDialog dlg = DialogUtil.createCustomizedDialog(AppRunTime.getInstance().getCurrentActivity(), R.layout.layout_shortcut_content,
                applicationContext.getString(R.string.ok),
                applicationContext.getString(R.string.cancel),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    // OK dismisses and then loads the logo asynchronously; only onLoadingComplete
                    // is overridden, so a failed load silently ends the flow.
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                        ImageLoader.getInstance().loadImage(mLogoUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                // Decoding and scaling run on the sub thread handler, and the
                                // loaded bitmap travels as the runnable's pushed parameter.
                                ParamRunnable addShortcut = new ParamRunnable<Bitmap>() {
                                    @Override
                                    public void runWithParam(Bitmap origin) {
                                        // 处理主图
                                        final Bitmap shortcutBitmap = scaleBitmap(origin, FIX_X, FIX_Y);
                                        //处理水印
                                        Bitmap waterBitmap = null;
                                        // If decoding the badge resource runs out of memory,
                                        // waterBitmap stays null and watermarkBitmap returns the
                                        // scaled logo without a badge.
                                        try {
                                            waterBitmap = scaleBitmap(BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.logo_subscript), FIX_WATER_X, FIX_WATER_Y);
                                        } catch (OutOfMemoryError e){
                                            e.printStackTrace();
                                        }

                                        // 水印
                                        final Bitmap watermarkedBitmap = watermarkBitmap(shortcutBitmap, waterBitmap);
                                        // The badge is stamped before rounding, so the mask also
                                        // clips the badge's outer corner.
                                        final Bitmap finalBitmap = generateRoundBitmap(applicationContext.getResources(), watermarkedBitmap);

                                        // Creation is posted back to the UI thread because it
                                        // shows a dialog and schedules the toast check.
                                        ParamRunnable addShortcut = new ParamRunnable<Bitmap>() {
                                            @Override
                                            public void runWithParam(Bitmap shortcutBitmap) {
                                                // 创建桌面快捷方式
                                                createShortCut(applicationContext, shortcutBitmap);
                                            }
                                        };
                                        addShortcut.pushParam(finalBitmap);
                                        ThreadMgr.getInstance().getUIThreadHandler().post(addShortcut);
                                    }
                                };
                                addShortcut.pushParam(loadedImage);
                                ThreadMgr.getInstance().getSubThreadHandler().post(addShortcut);
                            }
                        });
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    // Cancel only dismisses; nothing is loaded or created.
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                    }
                });

        // The custom layout must contain a TextView with id shortcut_content, which receives the
        // prompt naming the shortcut in quotation marks.
        TextView textView = (TextView) dlg.findViewById(R.id.shortcut_content);
        textView.setText("是否创建" + "“" + mName + "”" +"在桌面的快捷方式？");
        dlg.show();
    }

}
