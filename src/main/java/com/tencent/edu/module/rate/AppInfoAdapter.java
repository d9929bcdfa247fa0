/*
 * Feeds a list of APPInfo entries into a grid, one cell per entry showing its icon and label. The
 * constructor reads the screen width once from the Activity it is given. getView then uses that
 * width to size every icon in proportion to the screen, and reuses recycled cells through the
 * ItemViewHolder stored in each view's tag.
 */
package com.tencent.edu.module.rate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

import java.util.ArrayList;

public class AppInfoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<APPInfo> mDataSource;
    /**
     * Screen width in pixels, set by getScreenSize. It stays 0 if no Activity or display was
     * available, which makes every icon zero-sized.
     */
    private int mScreenWitdh;

    public static class ItemViewHolder {
        public ImageView mRateImageView;
        public TextView mRateName;
    }

    public AppInfoAdapter(Context context, ArrayList<APPInfo> mDataSource) {
        mContext = context;
        this.mDataSource = mDataSource;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        getScreenSize((Activity) context);
    }

    @Override
    public int getCount() {
        if (mDataSource != null) {
            return mDataSource.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (mDataSource != null) {
            return mDataSource.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void getScreenSize(Activity activity) {
        if (activity == null) {
            return;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            // Display.getSize needs API 13, so older devices fall back to the deprecated getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point point = new Point();
                display.getSize(point);
                mScreenWitdh = point.x;
            } else {
                mScreenWitdh = display.getWidth();
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        APPInfo item = (APPInfo) getItem(i);
        // Only a fresh cell inflates the layout and looks up its two views; a recycled cell gets
        // its holder back from the tag set below.
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate, null, false);
            itemViewHolder.mRateImageView = (ImageView) view.findViewById(R.id.rate_image);
            itemViewHolder.mRateName = (TextView) view.findViewById(R.id.rate_text);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        if (item != null) {
            // The cast holds only while the image's parent in dialog_rate is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.mRateImageView.getLayoutParams();
            // The icon is square and scaled as 160/1080 of the screen width, multiplying before
            // dividing so the integer division loses less; for example a 720 px screen gives
            // 720*160/1080 = 106 px.
            layoutParams.height = (mScreenWitdh * 160) / 1080;
            layoutParams.width = (mScreenWitdh * 160) / 1080;
            itemViewHolder.mRateImageView.setLayoutParams(layoutParams);
            itemViewHolder.mRateImageView.setImageDrawable(item.getIconDrawable());
            itemViewHolder.mRateName.setText(item.getName());
        }
        return view;
    }
}
