/*
 * Wraps an EduBottomDialog with two choices, take a photo or pick from the album, and forwards
 * each tap to an IChoosePicCallback. The content view is built once in the constructor; show and
 * close just forward to the bottom dialog.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.dialog.EduBottomDialog;
import com.tencent.edutea.R;

class PhotoChooseDialog implements View.OnClickListener {
    private Context mContext;

    interface IChoosePicCallback {
        // 从相册选择图片
        void clickChoosePicture();

        // 拍照
        void clickTaskPicture();
    }

    private IChoosePicCallback mCallback;

    PhotoChooseDialog(Context context) {
        mContext = context;
        init();
    }

    private EduBottomDialog mEduBottomDialog;

    /**
     * Hides the title view and gives both options full-width, wrap-content layout params so each
     * row spans the dialog.
     */
    private void init() {
        mEduBottomDialog = new EduBottomDialog(mContext);
        mEduBottomDialog.isShowTitleView(false);
        View content = View.inflate(mContext, R.layout.layout_choose_photo_dialog, null);
        LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView take = (TextView) content.findViewById(R.id.choose_photo_dialog_take);
        take.setLayoutParams(textlp);
        take.setOnClickListener(this);

        TextView from = (TextView) content.findViewById(R.id.choose_photo_dialog_wall);
        from.setLayoutParams(textlp);
        from.setOnClickListener(this);

        mEduBottomDialog.setContentView(content);
    }

    public void close() {
        mEduBottomDialog.close();
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the dialog closes on either button; with no callback set, a tap
        // only closes the dialog.
        switch (v.getId()) {
            case R.id.choose_photo_dialog_take: {
                if (mCallback != null) {
                    mCallback.clickTaskPicture();
                }
                close();
            }
            break;
            case R.id.choose_photo_dialog_wall: {
                if (mCallback != null) {
                    mCallback.clickChoosePicture();
                }
                close();
            }
            break;
        }
    }

    public void setCallback(IChoosePicCallback callback) {
        mCallback = callback;
    }

    public void show() {
        mEduBottomDialog.show();
    }

    /**
     * Nulls the bottom dialog, so show and close must not be called afterwards.
     */
    public void uninit() {
        mEduBottomDialog.uninit();
        mEduBottomDialog = null;
    }
}
