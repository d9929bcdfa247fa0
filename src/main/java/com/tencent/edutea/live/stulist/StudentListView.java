/*
 * Member panel view: it inflates its layout into itself and hosts the RecyclerView with a layout
 * manager whose vertical scrolling can be switched off. It also shows the kick-out confirmation
 * dialog and the result toast. The presenter pauses scrolling through enableScrolling while it
 * edits the list, and the layout manager turns scrolling back on if a layout pass hits an index
 * error. A confirmed kick-out is forwarded to the KickOutListener set by setKickOutListener.
 */
package com.tencent.edutea.live.stulist;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;
import com.tencent.edutea.live.common.Student;

public class StudentListView extends LinearLayout {

    /**
     * Holds the latest kick-out dialog; each showKickOutDialog call creates a new one and
     * overwrites it.
     */
    private Dialog mDialog;
    private StudentListView.KickOutListener mKickOutListener;

    @Nullable
    TextView mStudentNumView;

    @Nullable
    TextView mActionView;

    @Nullable
    RecyclerView mStudentListRecyclerView;

    private StudentLinearLayoutManager mLinearLayoutManager;

    /**
     * Unlike the other constructors this one does not call init, so the child views and the layout
     * manager stay null.
     */
    public StudentListView(Context context) {
        super(context);
    }

    /**
     * The form used when inflating from XML; it delegates to the three-argument constructor, which
     * runs init.
     */
    public StudentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StudentListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_student_list, this);
        mStudentNumView = contentView.findViewById(R.id.tv_tea_live_amount);
        mActionView = contentView.findViewById(R.id.tv_tea_live_action);
        // The action label starts hidden, and nothing in this class shows it.
        mActionView.setVisibility(View.INVISIBLE);
        mStudentListRecyclerView = contentView.findViewById(R.id.rv_tea_live_student_list);
        // Vertical, not reversed, with scrolling on by default.
        mLinearLayoutManager = new StudentLinearLayoutManager(getContext(), StudentLinearLayoutManager.VERTICAL, false);
        mStudentListRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Pass false before changing the adapter's data and true after; it does nothing if init never
     * ran.
     */
    public void enableScrolling(boolean b) {
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.setScrollEnabled(b);
        }
    }

    /**
     * True while the user drags or the list is still settling after a fling; idle counts as not
     * scrolling.
     */
    public boolean isScrolling() {
        if (mStudentListRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || mStudentListRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return true;
        } else {
            return false;
        }
    }

    public void setAdapter(StudentAdapter adapter) {
        if (mStudentListRecyclerView == null) {
            return;
        }
        mStudentListRecyclerView.setAdapter(adapter);
    }

    public void setKickOutListener(KickOutListener listener) {
        mKickOutListener = listener;
    }

    /**
     * index and student go unchanged to the listener on confirm; the message names the member by
     * nickname.
     */
    public void showKickOutDialog(final int index, final Student student) {
        final Dialog dialog = new Dialog(getContext(), R.style.SimpleDialog);
        mDialog = dialog;
        mDialog.setContentView(R.layout.dialog_kick_out);

        TextView tvKickOutInfo = mDialog.findViewById(R.id.tv_kick_out_info);
        TextView tvCancel = mDialog.findViewById(R.id.tv_cancel);
        TextView tvKickOut = mDialog.findViewById(R.id.tv_kick_out);

        tvKickOutInfo.setText(String.format("确定要踢除\"%s\"吗？被踢除的学生可在[权限管理]-[黑名单管理]中恢复", student.getNickName()));
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvKickOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener is called, so the dialog closes even when no
                // listener is set.
                dialog.dismiss();
                if (mKickOutListener == null) {
                    return;
                }
                mKickOutListener.kickOut(index, student);
            }
        });

        mDialog.show();
    }

    public void showKickOutToast(final boolean isSuccess) {
        // Posted to the UI thread so it can be called from request callbacks, and built on the
        // application context, so it doesn't need this view.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(AppRunTime.getApplicationContext());
                View view = LayoutInflater.from(AppRunTime.getApplicationContext()).inflate(R.layout.view_tea_live_success_toast, null);
                TextView msgTv = view.findViewById(R.id.tv_msg);
                msgTv.setText(isSuccess ? "踢除成功" : "踢除失败");
                ImageView iv = view.findViewById(R.id.imv_icon);
                iv.setImageResource(R.drawable.icon_toast_success);
                // The success icon appears only for true; false shows the text alone.
                iv.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void updateStudentNum(int number) {
        // For example, 12 gives 学员(12); init must have run first.
        mStudentNumView.setText(String.format("学员(%s)", number));
    }


    public interface KickOutListener {
        void kickOut(int index, Student student);
    }

    /**
     * An inner class, so each instance belongs to one StudentListView.
     */
    public class StudentLinearLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;

        public StudentLinearLayoutManager(Context context) {
            super(context);
        }

        public StudentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public StudentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollVertically() {
            // Both must hold: with the flag off, drags are refused even though the layout is
            // vertical.
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException from a layout pass is logged and swallowed. Scrolling
            // is turned back on so that a pause left set by an interrupted update can't stay on.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                setScrollEnabled(true);
                LogUtils.e("StudentListView", e.getMessage());
            }
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }
    }
}
