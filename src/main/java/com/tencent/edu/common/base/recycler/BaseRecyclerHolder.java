/*
 * View holder that caches child views by id so repeated binds avoid findViewById, with chainable
 * setters that each look the view up through getView and return the holder.
 */
package com.tencent.edu.common.base.recycler;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> mViews;

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss, including a cached null from an id absent from this item, triggers a fresh
        // findViewById.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the target type is inferred at the call site, so asking for the wrong
        // view type fails with ClassCastException there.
        return (T) view;
    }

    public SparseArray<View> getViews() {
        return mViews;
    }

    public BaseRecyclerHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseRecyclerHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * The image setters cast to ImageView, so the id must name an ImageView or a subclass of it.
     */
    public BaseRecyclerHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public BaseRecyclerHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public BaseRecyclerHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseRecyclerHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseRecyclerHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseRecyclerHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseRecyclerHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public BaseRecyclerHolder setTextColorRes(int viewId, int colorResId) {
        TextView textView = getView(viewId);
        // Resolves the color resource through the view's own Resources before applying it.
        textView.setTextColor(textView.getResources().getColor(colorResId));
        return this;
    }

    public BaseRecyclerHolder setVisibility(int viewId, boolean visible) {
        // false hides with GONE, which removes the view from layout, rather than INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
