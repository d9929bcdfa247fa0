/*
 * Adapter base that fixes the holder type to BaseRecyclerHolder, so subclasses only provide the
 * item layout id and onConvert.
 */
package com.tencent.edu.common.base.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FastAdapter<T> extends BaseRecyclerAdapter<T, BaseRecyclerHolder> {

    public FastAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, View itemView) {
        return new BaseRecyclerHolder(itemView);
    }
}
