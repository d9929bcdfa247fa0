package com.tencent.edu.commonview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top of the list pinned while its
 * children scroll under it; the next group's header pushes it up. Needs a PinnedGroupAdapter.
 */
public class PinnedGroupExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Adapter that can also fill the pinned header: a view of getGroupViewResId refreshed with
     * refreshPinnedGroupView for the group at the top.
     */
    public abstract static class PinnedGroupAdapter extends BaseExpandableListAdapter {
        public abstract int getGroupViewResId();

        public abstract void refreshPinnedGroupView(View groupView, int groupPosition);
    }

    private PinnedGroupAdapter mPinnedAdapter;
    private View mPinnedView;
    private int mPinnedGroup = -1;
    private int mPinnedOffset;
    private OnScrollListener mOuterScrollListener;

    public PinnedGroupExpandableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mPinnedAdapter = adapter instanceof PinnedGroupAdapter ? (PinnedGroupAdapter) adapter : null;
        mPinnedView = null;
        mPinnedGroup = -1;
        if (mPinnedAdapter != null) {
            mPinnedView = LayoutInflater.from(getContext()).inflate(mPinnedAdapter.getGroupViewResId(), this, false);
        }
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOuterScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinnedView(firstVisibleItem);
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updatePinnedView(int firstVisibleItem) {
        if (mPinnedView == null || getChildCount() == 0) {
            mPinnedGroup = -1;
            return;
        }
        long packed = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(packed);
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            mPinnedGroup = -1;
            return;
        }
        if (group != mPinnedGroup) {
            mPinnedAdapter.refreshPinnedGroupView(mPinnedView, group);
            mPinnedGroup = group;
            measurePinnedView();
        }
        // The next group's header pushes the pinned one up as it arrives.
        mPinnedOffset = 0;
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int childIndex = nextGroupFlat - getFirstVisiblePosition();
        if (group + 1 < mPinnedAdapter.getGroupCount() && childIndex >= 0 && childIndex < getChildCount()) {
            int nextTop = getChildAt(childIndex).getTop();
            int pinnedHeight = mPinnedView.getMeasuredHeight();
            if (nextTop < pinnedHeight) {
                mPinnedOffset = nextTop - pinnedHeight;
            }
        }
        invalidate();
    }

    private void measurePinnedView() {
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedView.measure(widthSpec, heightSpec);
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPinnedView != null && mPinnedGroup >= 0) {
            measurePinnedView();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null && mPinnedGroup >= 0) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
