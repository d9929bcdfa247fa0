/*
 * Base RecyclerView adapter over an in-memory list: subclasses supply a layout id per view type, a
 * holder factory and onConvert to bind a model. onCreateViewHolder inflates the layout, builds the
 * holder and wires its click handler; onBindViewHolder passes the model plus the current scroll
 * state, which a scroll listener keeps in mIsScrolling. setData and appendData change the list and
 * then refresh the whole view.
 */
package com.tencent.edu.common.base.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements IRecyclerAdapterVM<T> {

    protected List<T> mData;
    protected boolean mIsScrolling;
    protected OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        mData = new ArrayList<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True for both dragging and settling; only SCROLL_STATE_IDLE clears it.
                mIsScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public void appendData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Refreshes even when data is null, so setData(null) leaves an empty, redrawn list.
        notifyDataSetChanged();
    }

    @Override
    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public void setData(List<T> data) {
        mData.clear();
        appendData(data);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    protected void initEvent(final VH vh, int viewType) {
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not captured at bind time, so a moved
                    // item reports where it is now; NO_POSITION (-1) fails the range check and the
                    // click is dropped.
                    int position = vh.getAdapterPosition();
                    int itemViewType = vh.getItemViewType();
                    if (position >= 0 && position < mData.size()) {
                        T model = mData.get(position);
                        mOnItemClickListener.onItemClick(v, model, position, itemViewType);
                    }
                }
            }
        });
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void onConvert(VH vh, T model, int position, boolean isScrolling);

    protected abstract VH onCreateViewHolder(ViewGroup parent, View itemView);

    @Override
    public void onBindViewHolder(VH vh, int position) {
        // A position past the end yields a null model, so onConvert must accept null.
        T model = position < mData.size() ? mData.get(position) : null;
        onConvert(vh, model, position, mIsScrolling);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        VH vh = onCreateViewHolder(parent, itemView);
        initEvent(vh, viewType);
        return vh;
    }
}
