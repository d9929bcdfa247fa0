/*
 * Wraps an EduBottomDialog that shows a fixed title, a close button and the given description
 * text. The constructor builds the whole dialog, so show can be called right away. uninit releases
 * the dialog and clears the reference, so no call should follow it.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialog.EduBottomDialog;

/**
 * 底部说明弹框
 */

public class CoursePunishDescDialogWrapper {

    private EduBottomDialog mEduBottomDialog;

    public CoursePunishDescDialogWrapper(Context context, String desc) {
        init(context, desc);
    }

    /**
     * Text sizes are set in sp so they follow the user's font scale. The content text view gets
     * asymmetric padding and 1.3x line spacing.
     */
    private void init(Context context, String desc) {
        mEduBottomDialog = new EduBottomDialog(context);
        mEduBottomDialog.isShowTitleView(true);
        // 设置，标题，框样式
        TextView titleTxt = mEduBottomDialog.getTitleTxt();
        titleTxt.setTextColor(0xff000000);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTxt.setText("说明");
        // 设置 关闭先样式
        TextView cancelTxt = mEduBottomDialog.getCancelTxt();
        cancelTxt.setText("关闭");

        // 设置 内容样式
        TextView showTxt = new TextView(context);
        showTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        showTxt.setTextColor(0xff000000);
        showTxt.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showTxt.setPadding(PixelUtil.dp2px(27), PixelUtil.dp2px(12), PixelUtil.dp2px(16), PixelUtil.dp2px(22));
        showTxt.setText(desc);
        showTxt.setLineSpacing(0f, 1.3f);
        mEduBottomDialog.setContentView(showTxt);
    }

    public void show() {
        mEduBottomDialog.show();
    }

    public void uninit() {
        mEduBottomDialog.uninit();
        mEduBottomDialog = null;
    }

}
