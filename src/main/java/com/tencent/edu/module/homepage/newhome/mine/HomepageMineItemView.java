package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * One row of the "mine" page: a title, a "new" flag and a number on the right (hidden until a caller
 * shows it through getNumTxt).
 */
public class HomepageMineItemView {
    private final View mView;
    private final TextView mTitleTxt;
    private final View mNewFlag;
    private final TextView mNumTxt;

    public HomepageMineItemView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.view_homepage_mine_item, null);
        mTitleTxt = (TextView) mView.findViewById(R.id.homepage_mine_item_title);
        mNewFlag = mView.findViewById(R.id.homepage_mine_item_new_flag);
        mNumTxt = (TextView) mView.findViewById(R.id.homepage_mine_item_num);
    }

    public View getView() {
        return mView;
    }

    public void setTitleView(String title) {
        mTitleTxt.setText(title);
    }

    public void showNewFlagView() {
        mNewFlag.setVisibility(View.VISIBLE);
    }

    public void hideNewFlagView() {
        mNewFlag.setVisibility(View.GONE);
    }

    public TextView getNumTxt() {
        return mNumTxt;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }
}
