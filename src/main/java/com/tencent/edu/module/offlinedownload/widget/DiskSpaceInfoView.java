/*
 * Draws a horizontal bar showing how much of the current download storage device is used, with one
 * line of text giving the device name and its free space. updateSpaceInfo reads the total and
 * available sizes from the download manager's current storage device and builds that text. onDraw
 * calls it itself while the total is still zero. It then paints a light background, a darker
 * rectangle for the used share and the text.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;

/**
 * 存储空间信息视图
 *
 */

public class DiskSpaceInfoView extends View {

    private final Paint mPaint = new Paint(); 
    private String mStorageUseTips;
    private long mTotalSize;
    private long mAvailableSize;
    private final Rect mTextRect = new Rect();

    public DiskSpaceInfoView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The sizes load lazily on the first draw. If the manager has no current device, the total
        // stays zero and the lookup is retried on every draw.
        if (mTotalSize == 0) {
            updateSpaceInfo();
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 绘制背景
        mPaint.setColor(0xFFF8F8F8);
        canvas.drawRect(0, 0, width, height, mPaint);

        // 绘制颜色区域
        mPaint.setColor(0xFFE4E4E4);
        if (mTotalSize > 0) {
            // The filled width is the used fraction. For example, a 64 GB total with 16 GB
            // available gives 1 - 0.25 = 0.75 of the width.
            canvas.drawRect(0, 0, width * (1 - (float) mAvailableSize / mTotalSize), height, mPaint);
        }

        if (mStorageUseTips == null) {
            return;
        }

        // 绘制文字
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        mPaint.setTextSize(fontSize);
        mPaint.setColor(0xFFAAAAAA);

        mPaint.getTextBounds(mStorageUseTips, 0, mStorageUseTips.length(), mTextRect);
        // Computes the baseline that centres the text vertically, using integer halving. For
        // example, height 100 and text height 40 give 30 + 40 = 70.
        float y = (height - mTextRect.height()) / 2 + mTextRect.height();
        canvas.drawText(mStorageUseTips, 20, y, mPaint);

    }

    public void updateSpaceInfo() {
        StorageDevice mDevice =  CourseDownloadManager.getInstance().getCurrentStorageDevice();
        if(mDevice != null) {
            mTotalSize = mDevice.getTotalSize();
            mAvailableSize = mDevice.getAvailableSize();
            // Fields are set only when a device is found, so a null device leaves the earlier
            // values and text in place.
            mStorageUseTips = mDevice.getName() + "剩余" + StorageUtils.fmtSpace(mAvailableSize);
        }
    }
}
