package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts listed in the floating video list, one row of text each, without repeats.
 */
public class VideoAccountListAdapt extends BaseAdapter {
    private final Context mContext;
    private final List<String> mAccounts = new ArrayList<>();

    public VideoAccountListAdapt(Context context) {
        mContext = context;
    }

    public void addAccount(String account) {
        if (account != null && !mAccounts.contains(account)) {
            mAccounts.add(account);
            notifyDataSetChanged();
        }
    }

    public void removeAccount(String account) {
        if (mAccounts.remove(account)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mAccounts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setText(mAccounts.get(position));
        return text;
    }
}
