/*
 * A dialog that shows a guide image sized to the screen. show() computes the window gravity,
 * offset and height from the orientation and the status bar height, then calls super.show(), and
 * after that decodes the image downsampled to the dialog size. A tap anywhere on the full-size
 * container dismisses it. switchScreenOrientation dismisses and shows it again so the size is
 * computed for the new orientation, unless the host BaseActivity is finishing or destroyed.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class GuideDlg extends Dialog {

    private Context mContext;
    private ImageView        mImageView;

    public GuideDlg(Context context) {
        super(context);
        mContext = context;
    }


    public GuideDlg(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * In portrait this pushes the dialog below the action bar when the host is
     * NextDegreeSubTaskListActivity; any other host gets y unchanged.
     */
    private int getDialogLayoutY(Context context, int y) {
        if (context instanceof NextDegreeSubTaskListActivity) {
            return ((NextDegreeSubTaskListActivity) mContext).getActionBarHeight() + y;
        }
        return y;
    }

    private void setImageView(int screenWidth, int screenHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image dimensions, so calculateInSampleSize can
            // choose a downsampling factor without allocating pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_guide_new, options);
            int scale = BitmapUtil.calculateInSampleSize(options, screenWidth, screenHeight);
            options.inJustDecodeBounds = false;
            // == 下面主要是为了节约内存，压缩图片的一些措施
            options.inSampleSize = scale;
            // RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888 and drops the
            // alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap img = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_guide_new, options);
            if (mImageView != null) {
                mImageView.setImageBitmap(img);
            }
        } catch (Exception e) {
            // If decoding fails, the full resource is loaded without downsampling as a fallback.
            e.printStackTrace();
            if (mImageView != null) {
                mImageView.setImageResource(R.drawable.video_guide_new);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_guide);

        FrameLayout layout = (FrameLayout) findViewById(R.id.view_continer);
        mImageView = (ImageView) findViewById(com.tencent.kcsdk.R.id.image);
        if (layout != null) {
            // MATCH_PARENT makes the container fill the window, so the dismiss click covers the
            // whole dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void show() {
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // 获取屏幕的宽和高
        int dialogWidth = dm.widthPixels;
        int dialogHeight = dm.heightPixels;
        int orientation = mContext.getResources().getConfiguration().orientation;

        // The cast requires the dialog to have been built with an Activity context.
        int statusBarHeight = WindowCompat.getStatusBarHeight((Activity)mContext);
        if (statusBarHeight <= 0) {
            // When the helper reports zero or less, 25dp is used as the status bar height.
            statusBarHeight = PixelUtil.dp2px(25.0f, mContext);
        }
        // 为哪个模式就动态设置为对应的Dialog大小
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // 横屏的情况下，显示为全屏
            lp.gravity = Gravity.TOP;
            lp.y = 0;
            // The status bar height is added on top of the full screen height; e.g. 1080 + 60
            // gives a window 1140 pixels tall.
            lp.height = (int) ((dialogHeight * 1.0)) + statusBarHeight;
            lp.alpha = 1.0f;
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // 竖屏情况下，要求上边距为16:9的高度并且顶到actionbar底部
            lp.gravity = Gravity.TOP;
            lp.y = getDialogLayoutY(mContext, statusBarHeight);
            // Dividing by 16/9 gives the height of a 16:9 area; e.g. a width of 1080 gives 607.5,
            // which the cast truncates to 607.
            lp.height = (int) (dialogWidth * 1.0 / (1.0f * 16 / 9));
            lp.alpha = 1.0f;
        }
        // Any other orientation value leaves the window attributes as they were.
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        super.show();
        // This runs after super.show() because onCreate, which looks up mImageView, runs on the
        // first show; before that the image would be skipped.
        setImageView(dialogWidth, lp.height);
    }

    public void switchScreenOrientation() {
        if (mContext == null) {
            return;
        }

        if (mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            if (baseActivity.isFinishing() || baseActivity.isActivityDestroyed()) {
                EduLog.i("GuideDlg", "activity has destroyed");
                return;
            }
        }

        dismiss();
        show();
    }
}
