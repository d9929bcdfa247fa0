package com.tencent.edu.common.base.recycler;

import android.view.View;

import java.util.List;

/**
 * The data side of a list adapter: its items and the click listener for them.
 */
public interface IRecyclerAdapterVM<T> {
    /**
     * A click on an item view, with the item, its position and its view type.
     */
    interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position, int itemViewType);
    }

    void appendData(List<T> data);

    List<T> getData();

    boolean isEmpty();

    void setData(List<T> data);

    void setOnItemClickListener(OnItemClickListener<T> listener);
}
