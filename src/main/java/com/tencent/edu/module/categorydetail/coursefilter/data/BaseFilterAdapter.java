/*
 * Drives one filter section's grid: subclasses supply the data list, the header text and each
 * cell's label, while this class builds a FilterItem per cell and tracks which cells are selected.
 * Selection is held in mSelectedList as position strings. A click on a cell calls selectItem or
 * unselectItem, which update that list in single- or multi-select mode and report to the two
 * optional listeners. notifyDataSetChanged then redraws every cell from the list. The adapter must
 * be attached to an ExtendGridView, whose computed width sizes each cell.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.commonview.widget.ExtendGridView;
import com.tencent.edu.module.categorydetail.coursefilter.IMultiSelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.ISelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.widget.FilterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterAdapter<T> extends BaseAdapter {
    private Context mContext;
    private boolean mIsEnableMultiple;
    private ISelectedListener mSelectedListener;
    private IMultiSelectedListener mMultiSelectedListener;
    protected String mHeaderText;
    protected List<T> mList;
    /**
     * Selected positions are stored as decimal strings, e.g. position 3 is kept as "3". getView,
     * selectItem and unselectItem all compare against this form.
     */
    private List<String> mSelectedList = new ArrayList<>();

    public BaseFilterAdapter(Context context) {
        mContext = context;
    }

    /**
     * 从View 的上下文中找到Activity
     * @param view
     * @return
     */
    private Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        // 逐层解开 ContextWrapper 查找 Activity
        Context context = view.getContext();
        // Stops at the first Activity in the wrapper chain. Returns null if the chain reaches a
        // context that is not a ContextWrapper first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * 清空选择项，列表更新数据
     */
    public void clearSelect() {
        // Listeners are not told about this clear; only the grid is redrawn.
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    public abstract String getItemText(int position);

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }

        return 0;
    }

    public String getHeader() {
        return mHeaderText;
    }

    @Override
    public Object getItem(int position) {
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            viewHolder.isSelected = false;

            FilterItem categoryItem = new FilterItem(mContext);
            view = categoryItem;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Selection is read from mSelectedList on every bind, so a recycled view never keeps the
        // state of the cell it showed before.
        final boolean isSelected = mSelectedList.contains(String.valueOf(position));
        viewHolder.isSelected = isSelected;

        final FilterItem item = (FilterItem) view;
        // The parent must be an ExtendGridView; any other parent makes this cast throw
        // ClassCastException.
        ExtendGridView gridView = (ExtendGridView) parent;
        item.setIsSelected(isSelected);
        item.setText(getItemText(position));
        item.setWidth(gridView.computeItemWidth());
        // The listener is set again on each bind because a recycled view may now stand for a
        // different position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity(v);
                if (activity != null) {
                    AndroidUtil.hideInput(activity);
                }

                if (item.isSelected()) {
                    unselectItem(position);
                } else {
                    selectItem(position);
                }

                // Redraws all cells, so in single-select mode the cell that lost its selection is
                // repainted as well.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * 选中某条数据项
     * @param position
     */
    public void selectItem(int position) {
        String positionStr = String.valueOf(position);
        if (mIsEnableMultiple) {
            if (!mSelectedList.contains(positionStr)) {
                mSelectedList.add(positionStr);
            }
        } else { // 单选时只保留选中项
            // In single-select mode the list is reset so that it holds just this position.
            mSelectedList.clear();
            mSelectedList.add(positionStr);
        }

        if (mSelectedListener != null) {
            mSelectedListener.onItemSelected(position, true);
        }

        if (mMultiSelectedListener != null) {
            // Listeners get a copy, so changes they make to it don't touch the adapter's state.
            mMultiSelectedListener.onItemsSelected(new ArrayList<String>(mSelectedList));
        }
    }

    public void setIsEnableMultiple(boolean isEnableMultiple) {
        mIsEnableMultiple = isEnableMultiple;
    }

    public void setMultiSelectedListener(IMultiSelectedListener selectedListener) {
        mMultiSelectedListener = selectedListener;
    }

    public void setSelectedList(List<String> selectedList) {
        // Stores the given list itself, not a copy, so later changes on either side are shared. A
        // null argument keeps the current list.
        if (selectedList != null) {
            mSelectedList = selectedList;
        }
    }

    public void setSelectedListener(ISelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    /**
     * 将某条数据反选中
     * @param position
     */
    public void unselectItem(int position) {
        String positionStr = String.valueOf(position);
        if (mIsEnableMultiple) {
            // Multi-select removes only this position. Single-select empties the list, since it
            // holds at most one entry.
            mSelectedList.remove(positionStr);
        } else {
            mSelectedList.clear();
        }

        if (mSelectedListener != null) {
            mSelectedListener.onItemSelected(position, false);
        }

        if (mMultiSelectedListener != null) {
            mMultiSelectedListener.onItemsSelected(new ArrayList<String>(mSelectedList));
        }
    }

    /**
     * ListView 的复用模式
     */
    private static class ViewHolder {
        public boolean isSelected;
    }

    public abstract void loadData();
}
