/*
 * Dialog that lists a lesson's media items and highlights the current one. Tapping an item records
 * its media id and name and dismisses the dialog; callers read the choice afterwards through the
 * getters. Callers pass in the array and the current id before show(). show() sizes the window to
 * the whole display, and the first show builds the list through onCreate. A touch released outside
 * the list's bounds also dismisses the dialog and leaves the selection unchanged.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edutea.R;

public class VodLessonsListDlg extends Dialog {
    /**
     * Must be an Activity, because show() casts it to read the display size.
     */
    private Context mContext;
    private PullToRefreshListView mListView;
    private LessonsItemsAdapter mAdapter;
    private MediaInfo[] mMediaInfoArray;
    private String mCurrentVid;
    /**
     * Null until an item is tapped and never cleared, so a later dismissal by an outside tap keeps
     * the earlier choice.
     */
    private String mSelectedVid;
    private String mSelectedTitle;

    public VodLessonsListDlg(Context context) {
        super(context);
        this.mContext = context;
    }

    public VodLessonsListDlg(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public String getSelectedVid() {
        return mSelectedVid;
    }

    public String getSelectedVidTitle() {
        return mSelectedTitle;
    }

    /**
     * Runs on the first show(), so the list and adapter exist only from then on. Pull-to-refresh
     * is disabled, so the view behaves as a plain list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vod_lessons_list);

        mListView = (PullToRefreshListView) findViewById(R.id.lessons_list_view);
        mAdapter = new LessonsItemsAdapter();
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes straight into the array given to setLessonList. The
                // selection is stored before dismiss() so it is already set once the dialog
                // closes.
                mSelectedVid = mMediaInfoArray[position].getMediaId();
                mSelectedTitle = mMediaInfoArray[position].getName();
                dismiss();
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The comparisons are strict, so a release exactly on the list's edge counts as
            // outside and also dismisses.
            if (!(event.getX() > mListView.getLeft() && event.getX() < mListView.getRight())
                    || !(event.getY() > mListView.getTop() && event.getY() < mListView.getBottom())) {
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCurrentVid(String vid) {
        mCurrentVid = vid;
    }

    /**
     * Keeps the caller's array itself; set it before show(), which refreshes the adapter.
     */
    public void setLessonList(MediaInfo[] mediaInfoArray) {
        mMediaInfoArray = mediaInfoArray;
    }

    public void show() {
        Activity activity = (Activity) mContext;
        Display display = activity.getWindowManager().getDefaultDisplay();

        final Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.RIGHT;// 显示在右侧
        // A factor of 1.0 keeps the full display height and width.
        wl.height = (int) (display.getHeight() * 1.0d); // 高度
        wl.width = (int) (display.getWidth() * 1.0d); // 宽度
        wl.alpha = 1.0f;
        window.setAttributes(wl);

        setCanceledOnTouchOutside(true);

        // super.show() creates the dialog on its first call, so mAdapter has been built by the
        // time the null check below runs.
        super.show();

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class LessonsItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mMediaInfoArray != null) {
                return mMediaInfoArray.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns an Integer 0, not null, when no array is set; getCount() is then 0, so no
            // rows are requested.
            return (null == mMediaInfoArray) ? 0 : mMediaInfoArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (null == convertView) {
                // Inflated without a parent; the holder is stored in the view's tag below so it
                // can be reused when the row is recycled.
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_play_vod_list, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.vod_title);
                holder.titleView.setGravity(Gravity.CENTER);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Names may contain HTML, and fromHtml turns them into plain text. For example, the
            // row at position 2 named Intro reads 3.Intro.
            String titleString = Html.fromHtml(mMediaInfoArray[position].getName()).toString();
            StringBuilder builder = new StringBuilder();
            builder.append(String.valueOf(position + 1));
            builder.append(".");
            builder.append(titleString);

            holder.titleView.setText(builder.toString());

            // Blue for the item whose media id equals the current id, white for all others;
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(mMediaInfoArray[position].getMediaId(), mCurrentVid)) {
                holder.titleView.setTextColor(0xFF23B8FF);
            } else {
                holder.titleView.setTextColor(0xFFFFFFFF);
            }
            view.setTag(holder);
            return view;
        }

        class ViewHolder {
            TextView titleView;
        }
    }
}
