/*
 * Shows a chat picture as a rounded-corner thumbnail whose measured size is capped at the size of
 * the default message picture. Callers set the thumbnail resource, the thumbnail URL and the full
 * picture URL. A click reports an event, opens BrowserPicDialog with the resource id and full URL,
 * and reloads the thumbnail URL into this view if no load has yet succeeded. The success flag is
 * shared by that reload's listener and by callers of setThumbPicDownLoadStatus, and once true it
 * stops further reloads.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class ChatMsgBubbleImageView extends ImageView {
    private final static String TAG = "ChatMsgBubbleImageView";
    /**
     * Static, so all instances share one cap, reset to the default picture's pixel size whenever a
     * constructor manages to decode it.
     */
    private static int MAX_WIDTH;
    private static int MAX_HEIGHT;
    /**
     * Passed to BrowserPicDialog on click; it stays 0 until setThumbPicResId is called.
     */
    private int mThumbPicResId = 0;
    private String mPicUrl;
    private String mThumbPicUrl;
    private boolean mIsThumbPicDownLoadSuccess = false;
    private Context mContext;
    private ClassroomInfoHolder mInfoHolder;

    public ChatMsgBubbleImageView(Context context) {
        super(context);
        initUI(context);
    }

    public ChatMsgBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * 数据上报
     *
     * @param action 上报事件名
     */
    private void dataReport(String action) {
        // Both uin and obj2 carry the current account id; obj3, ver1 and ver2 are added only when
        // an info holder with request info has been set.
        Map<String, String> rp = new HashMap<>();
        rp.put("uin", AppRunTime.getInstance().getCurrentAccountData().getAccountId());
        rp.put("ts", String.valueOf(KernelUtil.currentTimeMillis()));
        rp.put("opername", "Edu");
        rp.put("module", "");
        rp.put("action", "");
        rp.put("obj1", EduRequestInfoMgr.getInstance().getIpAddress());
        rp.put("obj2", AppRunTime.getInstance().getCurrentAccountData().getAccountId());
        if(mInfoHolder != null && mInfoHolder.getRequestInfo()!=null){
            rp.put("obj3",String.valueOf(mInfoHolder.getRequestInfo().mRoleId));
            rp.put("ver1",mInfoHolder.getRequestInfo().mCourseId); //传课程id
            rp.put("ver2", mInfoHolder.getRequestInfo().mTermId); //传学期id
        }
        Report.reportCustomData(action,true,-1L,rp,false);
    }

    /**
     * Builds a new options object on each call. The default message picture covers loading, an
     * empty URL and a failure, and results are cached in memory and on disk. Loading starts after
     * a 1ms delay and finished images fade in over 300ms.
     */
    private DisplayImageOptions getPicOpt() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_msg_pic) // resource or drawable
                .showImageForEmptyUri(R.drawable.default_msg_pic) // resource or drawable
                .showImageOnFail(R.drawable.default_msg_pic) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return options;
    }

    /**
     * Draws an opaque rounded rectangle the size of the source, then draws the source with SRC_IN,
     * which keeps only pixels inside the rounded shape and leaves the corners transparent. Only
     * the paint's alpha matters for this mask, not its colour. For example, a 200x150 bitmap with
     * pixels 10 yields a new 200x150 ARGB_8888 bitmap with 10px-radius corners, and the source is
     * left unchanged.
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        float roundPx = pixels;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private void initUI(Context context) {
        mContext = context;
        Bitmap bitmap = null;
        // If decoding the default picture runs out of memory, setup stops here, and the size caps,
        // padding and click listener are not applied.
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_msg_pic);
        } catch (OutOfMemoryError e) {
            return;
        }
        MAX_WIDTH = bitmap.getWidth();
        MAX_HEIGHT = bitmap.getHeight();
        setMaxWidth(MAX_WIDTH);
        setMaxHeight(MAX_HEIGHT);
        // These padding values are raw pixels, not dp.
        setPadding(10, 5, 10, 5);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dataReport("user_click_big_pic");
                BrowserPicDialog.showPic(mContext, mThumbPicResId, mPicUrl);
                // The reload runs only while the flag is false. A success sets it true, so later
                // clicks skip the reload, and a failure leaves it false, so the next click tries
                // again.
                if (!getThumbPicDownLoadStatus()) {
                    ImageLoader.getInstance().displayImage(mThumbPicUrl, ChatMsgBubbleImageView.this, getPicOpt(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            setThumbPicDownLoadStatus(false);
                            dataReport("user_click_big_pic_fail");
                            LogUtils.d(TAG, "load image fail");
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            setThumbPicDownLoadStatus(true);
                            LogUtils.d(TAG, "load image success");
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
        });
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public boolean getThumbPicDownLoadStatus() {
        return mIsThumbPicDownLoadSuccess;
    }

    public String getThumbPicUrl() {
        return mThumbPicUrl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 过长或者过宽的图片就取预设值进行显示
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side is clamped on its own. With caps of 300x200, a measured 400x120 becomes
        // 300x120 and 250x260 becomes 250x200; a size within both caps is measured again by the
        // base class unchanged.
        if (getMeasuredWidth() > MAX_WIDTH && getMeasuredHeight() > MAX_HEIGHT) {
            setMeasuredDimension(MAX_WIDTH, MAX_HEIGHT);
        } else if (getMeasuredWidth() > MAX_WIDTH && getMeasuredHeight() <= MAX_HEIGHT) {
            setMeasuredDimension(MAX_WIDTH, getMeasuredHeight());
        } else if (getMeasuredWidth() <= MAX_WIDTH && getMeasuredHeight() > MAX_HEIGHT) {
            setMeasuredDimension(getMeasuredWidth(), MAX_HEIGHT);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Bitmap drawables, including loader placeholders, are rounded with a 10px radius. Other
        // drawables and null are shown as they are.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.setImageDrawable(drawable);
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        super.setImageDrawable(new BitmapDrawable(getResources(), getRoundBitmap(bitmapDrawable.getBitmap(), 10)));
    }

    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        mInfoHolder = infoHolder;
    }

    public void setPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public void setThumbPicDownLoadStatus(boolean status) {
        this.mIsThumbPicDownLoadSuccess = status;
    }

    /**
     * Stores the id for the click dialog and shows that resource at once; setImageDrawable rounds
     * it if it is a bitmap.
     */
    public void setThumbPicResId(int mThumbPicResId) {
        this.mThumbPicResId = mThumbPicResId;
        setImageDrawable(mContext.getResources().getDrawable(mThumbPicResId));
    }

    public void setThumbPicUrl(String mThumbPicUrl) {
        this.mThumbPicUrl = mThumbPicUrl;
    }
}
