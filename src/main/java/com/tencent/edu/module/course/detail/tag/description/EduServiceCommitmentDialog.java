/*
 * Builds a bottom dialog that explains a course's service promise. The commitment code passed to
 * the constructor picks the title and description text. The content comes from an inflated layout
 * whose two text views are kept as fields so setView can fill them. show and close toggle the
 * dialog, and unInit releases it and clears the reference, after which none of the other methods
 * should be called.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.commonview.dialog.EduBottomDialog;
import com.tencent.edutea.R;

/**
 * 课程服务承诺弹框
 */

public class EduServiceCommitmentDialog {

    private EduBottomDialog mEduBottomDialog;

    private TextView mTitleTxt;
    private TextView mDescTxt;


    public EduServiceCommitmentDialog(Context context, int commitment) {
        init(context, commitment);
    }

    private void init(Context context, int commitment) {
        mEduBottomDialog = new EduBottomDialog(context);
        mEduBottomDialog.isShowTitleView(true);

        // 设置，标题，框样式
        TextView titleTxt = mEduBottomDialog.getTitleTxt();
        titleTxt.setTextColor(0xff000000);
        titleTxt.setText("服务承诺");

        // 设置区域
        View serviceCommitment = LayoutInflater.from(context).inflate(R.layout.layout_service_commitment, null);
        mTitleTxt = (TextView) serviceCommitment.findViewById(R.id.service_title);
        mDescTxt = (TextView) serviceCommitment.findViewById(R.id.service_desc);
        mEduBottomDialog.setContentView(serviceCommitment);

        setView(commitment);
    }

    /**
     * 设置标题和内容样式
     *
     * @param commitment 服务承诺类型
     */
    private void setView(int commitment) {
        String title = "";
        String desc = "";
        // Code 2 selects the seven-day refund text and 3 the in-course refund text. Every other
        // value, including 0 or an unknown code, falls to the refund-before-start text.
        switch (commitment) {
            case 2:
                title = "七天包退";
                desc = "含此标识的课程，课程开始后七天内，可按未学习比例退款，ios课点、京东支付暂不支持主动退款。";
                break;
            case 3:
                title = "课中包退";
                desc = "含此标识的课程，课程开始后，可按未学习比例退款，ios课点、京东支付暂不支持主动退款。";
                break;
            default:
                title = "课前随时退";
                desc = "含此标识的课程，课程开始前可无条件退款，随到随学课程除外，" + "" +
                        "ios课点、京东支付暂不支持主动退款。";
                break;
        }
        mTitleTxt.setText(title);
        mDescTxt.setText(desc);
    }

    public void close() {
        mEduBottomDialog.close();
    }

    public void show() {
        mEduBottomDialog.show();
    }

    public void unInit() {
        mEduBottomDialog.uninit();
        mEduBottomDialog = null;
    }

}
