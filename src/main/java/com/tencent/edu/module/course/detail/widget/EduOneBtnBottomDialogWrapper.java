/*
 * Builds a bottom dialog whose only content is a white, horizontally centred text row labelled
 * with the cancel_book string, and forwards show, close and teardown to it. The title bar is
 * hidden at construction and can be toggled later. Callers get the row through getTextView for any
 * further setup.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialog.EduBottomDialog;
import com.tencent.edutea.R;

public class EduOneBtnBottomDialogWrapper {

    private EduBottomDialog mEduBottomDialog;

    private TextView textView;

    public EduOneBtnBottomDialogWrapper(Context context) {
        init(context);
    }

    private void init(Context context) {
        mEduBottomDialog = new EduBottomDialog(context);
        mEduBottomDialog.isShowTitleView(false);
        textView = new TextView(context);
        textView.setText(context.getString(R.string.cancel_book));

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        textView.setTextColor(context.getResources().getColor(R.color.primary_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        textView.setBackgroundColor(Color.WHITE);
        // The 15 dp vertical padding is converted to pixels so the row keeps the same physical
        // height across screen densities.
        textView.setPadding(0, PixelUtil.dp2px(15.0F), 0,
                PixelUtil.dp2px(15.0F));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        mEduBottomDialog.setContentView(textView);
    }

    public void close() {
        mEduBottomDialog.close();
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getTitleView() {
        return mEduBottomDialog.getTitleTxt();
    }

    public void isShowTitileView(boolean isshow) {
        mEduBottomDialog.isShowTitleView(isshow);
    }

    public void show() {
        mEduBottomDialog.show();
    }

    /**
     * The dialog reference is dropped here, so calling show, close or the title methods after
     * uninit throws a NullPointerException.
     */
    public void uninit() {
        mEduBottomDialog.uninit();
        mEduBottomDialog = null;
    }
}
