/*
 * Feeds a list of LogInfo records into a list view. Each row shows the file name and a readable
 * size, and rows reuse a cached ViewHolder. A null list gives an empty view.
 */
package com.tencent.edu.module.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edutea.R;
import com.tencent.pblogmanager.PbLogManager;

import java.util.List;

public class LogAdapter extends BaseAdapter {
    private Context mContext;
    private List<PbLogManager.LogInfo> mLogInfos;

    public LogAdapter(Context context, List<PbLogManager.LogInfo> listLog) {
        mContext = context;
        mLogInfos = listLog;
    }

    @Override
    public int getCount() {
        return mLogInfos != null ? mLogInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mLogInfos != null ? mLogInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // only run when a new row is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.view_log_item_view, parent, false);
            holder = new ViewHolder();
            holder.mLogNameView = (TextView) convertView.findViewById(R.id.log_name);
            holder.mLogSizeView = (TextView) convertView.findViewById(R.id.log_size);
            holder.mLogStatusView = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        }

        PbLogManager.LogInfo logInfo = mLogInfos.get(position);
        holder.mLogNameView.setText(logInfo.file_name.get());
        // The size comes from file_size, which for uploaded logs is the local file's length in
        // bytes as saved by CosMgr.
        holder.mLogSizeView.setText(StringUtil.getFileSizeString(logInfo.file_size.get()));

        return convertView;
    }

    public static class ViewHolder {
        public TextView mLogNameView;
        public TextView mLogSizeView;
        public TextView mLogStatusView;
    }
}
