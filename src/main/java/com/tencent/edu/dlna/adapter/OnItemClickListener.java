package com.tencent.edu.dlna.adapter;

import android.view.View;

/**
 * A click on the render list item at a position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
