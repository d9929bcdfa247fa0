/*
 * A panel listing students who raised hands. init inflates the list layout, finds the count label,
 * the exit action and the RecyclerView, and installs a layout manager whose vertical scrolling can
 * be switched off. Callers supply a StudentAdapter through setAdapter, refresh the header with
 * updateHandsUpStudentNum and toggle scrolling with enableScrolling. Tapping the exit action
 * notifies the CloseListener and then hides the panel.
 */
package com.tencent.edutea.live.handsup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class HandsUpView extends LinearLayout {

    TextView mStudentNumView;
    TextView mExitHandsUpView;
    RecyclerView mHandsUpStudentRecyclerView;
    /**
     * 用于设置学生列表是否可以滚动
     */
    HandsUpLinearLayoutManager mLinearLayoutManager;
    /**
     * 取消举手监听器
     */
    CloseListener mCloseListener;

    public HandsUpView(Context context) {
        this(context, null);
    }

    public HandsUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandsUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout to the panel and returns the panel
        // itself, so the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_student_list, this);
        mStudentNumView = view.findViewById(R.id.tv_tea_live_amount);
        mExitHandsUpView = view.findViewById(R.id.tv_tea_live_action);
        mHandsUpStudentRecyclerView = view.findViewById(R.id.rv_tea_live_student_list);
        mExitHandsUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs before hiding. INVISIBLE keeps the panel's
                // space in its parent, unlike GONE.
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
                setVisibility(INVISIBLE);
            }
        });
        mLinearLayoutManager = new HandsUpLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mHandsUpStudentRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void updateHandsUpStudentNum(int num) {
        // For example, 3 yields 举手(3).
        mStudentNumView.setText(String.format("举手(%s)", num));
    }

    public void enableScrolling(boolean enable) {
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.setScrollEnabled(enable);
        }
    }

    public boolean isScrolling() {
        // True only while the user is dragging. A fling that is still settling reports a different
        // scroll state, so this returns false then.
        return mHandsUpStudentRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    public void setAdapter(StudentAdapter adapter) {
        if (mHandsUpStudentRecyclerView == null) {
            return;
        }
        mHandsUpStudentRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns the panel so calls can be chained.
     */
    public HandsUpView setCloseListener(CloseListener closeListener) {
        mCloseListener = closeListener;
        return this;
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * 可禁用纵向滚动的LinearLayoutManager.
     */
    public class HandsUpLinearLayoutManager extends LinearLayoutManager {

        /**
         * Starts true, so the list scrolls until setScrollEnabled(false) is called.
         */
        private boolean isScrollEnabled = true;

        public HandsUpLinearLayoutManager(Context context) {
            super(context);
        }

        public HandsUpLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public HandsUpLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling needs both the flag and the base class, which allows it only for
            // a vertical orientation.
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException from the base layout pass is caught and logged under
            // HandsUpView, and scrolling is turned back on, so the layout pass ends without
            // throwing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                setScrollEnabled(true);
                EduLog.e("HandsUpView", e.getMessage());
            }
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }
    }

}
