/*
 * Books or cancels a trial course task and tells the user the outcome: booking sends the request
 * at once, while cancelling first shows a bottom dialog and sends only when its text view is
 * tapped. BookRequester makes the network call and reports back through OnBookModelListener, which
 * this class turns into a success callback plus a tip dialog or toast.
 */
package com.tencent.edu.module.course.detail.operate.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;

/**
 * 用来处理当前可试学任务的预约与取消预约业务逻辑
 * 各页面需要调用预约功能，直接调用该类的对应函数即可
 * bookCourseTask  ==》 预约/取消预约
 */
public class BookPresenter {
    public interface OnBookCouserTaskListener {
        void onSucc(boolean bookTask);         // 预约/取消预约成功
    }

    public static void bookCourseTask(final Context context, final String courseId, final String termId, final String taskId,
                                      final boolean bookTask, final OnBookCouserTaskListener listener) {
        // listener is called without a null check and only on success, before the tip; failures
        // show a toast with the server message, or a default text when that message is empty, and
        // never reach listener.
        BookRequester.OnBookModelListener bookModelListener = new BookRequester.OnBookModelListener() {
            @Override
            public void onBookSucc() {
                listener.onSucc(bookTask);
                if (bookTask) {
                    showTipDialog(context);
                } else {
                    Tips.showShortToast("已取消预约");
                }
            }

            @Override
            public void onBookFail(int errorCode, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = bookTask ? "预约失败，请重试！" : "取消预约失败，请重试";
                }
                Tips.showShortToast(msg);
            }
        };
        if (bookTask) {
            BookRequester.bookCourseTask(courseId, termId, taskId, bookModelListener);
        } else {
            unbookCourseTask(context, courseId, termId, taskId, bookModelListener);
        }
    }

    /**
     * 提示用户 已预约课程
     */
    private static void showTipDialog(Context context) {
        // Any exception from building or showing the dialog is printed and swallowed, so a
        // successful booking still completes.
        try {
            DialogUtil.createOneBtnDialog(context, "预约成功", "你已预约当前可试学任务，直播开始时将会收到上课提醒。", "我知道了", EduCustomizedDialog.mDismissListener).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消预约
     */
    private static void unbookCourseTask(final Context context, final String courseId, final String termId, final String taskId, final BookRequester.OnBookModelListener bookModelListener) {
        final EduOneBtnBottomDialogWrapper unbookDialogWrapper = new EduOneBtnBottomDialogWrapper(context);
        unbookDialogWrapper.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request goes out; no request is made unless the
                // text view is tapped.
                unbookDialogWrapper.close();
                BookRequester.unBookCourseTask(courseId, termId, taskId, bookModelListener);
            }
        });
        unbookDialogWrapper.show();
    }
}
