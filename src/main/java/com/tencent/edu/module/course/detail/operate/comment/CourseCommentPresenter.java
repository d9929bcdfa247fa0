/*
 * Builds two course-comment dialogs: a read-only one listing the comment conditions, each marked
 * accomplished or not, and an edit dialog where the user sets three star ratings and a text. The
 * edit dialog fills three StarSelectView selectors from a CourseCommentInfo and builds a new
 * CourseCommentInfo when the user commits. The selectors count stars from zero and the info counts
 * them from one, so values are shifted by one in each direction. Cancel hands null to the
 * listener; commit passes the result on only after the star and length checks succeed.
 */
package com.tencent.edu.module.course.detail.operate.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edutea.R;

import java.util.List;

/**
 * 课程评论相关的弹窗
 */
public class CourseCommentPresenter {

    /**
     * 课程评论条件的数据对象
     */
    public static class CourseCommentCondition {
        public String mConditionDesc; // 评论条件描述
        public boolean mIsAccomplished; //是否达成评论条件
    }

    /**
     * Inflates one unattached row for a condition, which the caller adds to its container. An
     * accomplished row uses comment_tips_color for the description and accomplished_text_color for
     * the status label; an unaccomplished row uses unaccomplished_text_color for both.
     */
    private static View addCommentsConditionInternal(Context context, CourseCommentCondition condition) {
        View view = View.inflate(context, R.layout.layout_comment_condition, null);
        TextView conditionText = (TextView)view.findViewById(R.id.condition_text);
        TextView accomplishedView = (TextView) view.findViewById(R.id.is_accomplished_view);

        Resources resources = context.getResources();
        conditionText.setText(condition.mConditionDesc);
        conditionText.setTextColor(resources.getColor(condition.mIsAccomplished ? R.color.comment_tips_color : R.color.unaccomplished_text_color));

        accomplishedView.setText(context.getString(condition.mIsAccomplished ? R.string.accomplished : R.string.unaccomplished));
        accomplishedView.setTextColor(resources.getColor(condition.mIsAccomplished ? R.color.accomplished_text_color : R.color.unaccomplished_text_color));
        return view;
    }

    /**
     *
     * @param context Activity对象
     * @param conditions 评论条件列表
     */
    public static void showCommentsTips(Context context, List<CourseCommentCondition> conditions) {
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(
                context,
                R.layout.dialog_show_comments_tips);
        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.condition_container);
        TextView tips = (TextView)dialog.findViewById(R.id.conditions_tips);
        // The count in the heading is conditions.size(), so it includes accomplished conditions
        // too; an empty list shows 0 and an empty container, and a null list throws here.
        tips.setText(String.format(context.getString(R.string.conditions_tips), conditions.size()));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Rows appear in list order, below any views the layout already holds in
        // condition_container.
        for (CourseCommentCondition condition : conditions) {
            layout.addView(addCommentsConditionInternal(context, condition));
        }

        dialog.show();
    }

    // 课程评论的数据对象
    public static class CourseCommentInfo {
        public static final int AGENCY_NORMAL = 1; // 普通机构
        public static final int AGENCY_INDIVIDUAL_TEACHER = 2; // 个人老师
        public String mCommentId; // 评论id
        /**
         * With the -1 shift in writeCourseComments, a value of 0 becomes selector index -1, so no
         * star is highlighted.
         */
        public int mDescStar; // 描述评论, 如果为0表示没有评论
        public int mExplainStar; // 讲解是否清晰评论
        public int mBeforeClassStar; // 课前沟通评论
        public String mComments; // 课程评论内容

        /**
         * Only AGENCY_INDIVIDUAL_TEACHER changes behaviour, by switching the label of the
         * before-class selector.
         */
        public int mAgencyType; //标记机构类型，个人老师还是 机构， 1: 普通机构 2: 个人老师

    }

    // 写课程评论回调
    public interface OnWriteCourseCommentsListener {
        void onWriteComments(CourseCommentInfo info);
    }

    /**
     * 写评论
     * @param context Activity对象
     * @param commentInfo 评论信息，不能为空，用于填充已有的课程评论
     * @param listener 评论结果回调，取消时回调null
     */
    public static void writeCourseComments(Context context, final CourseCommentInfo commentInfo, final OnWriteCourseCommentsListener listener) {
        // With no listener there is nowhere to deliver the result, so no dialog is created.
        if (listener == null) {
            return;
        }
        final EduCustomizedDialog dialog = DialogUtil.createCustomizedDialog(
                context,
                R.layout.layout_write_course_comments,
                context.getString(R.string.cancel),
                context.getString(R.string.commit),
                null,
                null);

        final StarSelectView descView = (StarSelectView) dialog.findViewById(R.id.desc_star_selector);
        final StarSelectView explainView = (StarSelectView) dialog.findViewById(R.id.explain_star_selector);
        final StarSelectView beforeClassView = (StarSelectView) dialog.findViewById(R.id.before_class_star_selector);
        final EditText commentContentView = (EditText) dialog.findViewById(R.id.comment_contents);

        // The id is captured so that a committed edit carries the same id; a new comment with a
        // null id stays null.
        final String existCommentId = commentInfo.mCommentId;
        // For example, mDescStar 3 becomes index 2 and highlights stars 0 to 2, and mDescStar 0
        // becomes -1 and highlights none.
        descView.updateSelectIndex(commentInfo.mDescStar - 1);
        explainView.updateSelectIndex(commentInfo.mExplainStar - 1);
        beforeClassView.updateSelectIndex(commentInfo.mBeforeClassStar - 1);
        commentContentView.setText(commentInfo.mComments);

        // Any agency type other than AGENCY_INDIVIDUAL_TEACHER, including AGENCY_NORMAL or an
        // unset 0, gets the agency wording.
        beforeClassView.setDescriptionText(context.getString(commentInfo.mAgencyType == CourseCommentInfo.AGENCY_INDIVIDUAL_TEACHER
                ? R.string.individual_teacher_before_class_star : R.string.agence_before_class_star));

        dialog.setLeftBtnClickListener(new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                // Callers must accept null, which signals cancellation.
                listener.onWriteComments(null);
                dialog.dismiss();
            }
        });

        // 确定
        dialog.setRightBtnClickListener(new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                // The result is a fresh object, so the passed commentInfo is not modified;
                // mAgencyType is not set here and stays 0.
                CourseCommentInfo info = new CourseCommentInfo();

                info.mCommentId = existCommentId;
                // 下标从0开始
                info.mDescStar = descView.getCurrentSelIndex() + 1;
                info.mExplainStar = explainView.getCurrentSelIndex() + 1;
                info.mBeforeClassStar = beforeClassView.getCurrentSelIndex() + 1;
                String comments = commentContentView.getText().toString();
                info.mComments = comments;

                // A selector still at -1 yields 0 and triggers the toast. The dialog stays open in
                // both failing cases, so the user can correct the input.
                if (info.mDescStar <= 0 || info.mExplainStar <= 0 || info.mBeforeClassStar <= 0) {
                    Tips.showShortToast(R.string.must_select_star_level);
                } else if (comments != null && comments.length() > 100) {
                    Tips.showShortToast(R.string.comments_to_long);
                } else {
                    listener.onWriteComments(info);
                    dialog.dismiss();
                }
                // This runs on every press of commit, including presses rejected by the checks
                // above.
                UserActionPathReport.addAction("submit");
            }
        });
        // The "comment" action is recorded each time the edit dialog opens, before it is shown.
        UserActionPathReport.addAction("comment");
        dialog.show();

    }
}
