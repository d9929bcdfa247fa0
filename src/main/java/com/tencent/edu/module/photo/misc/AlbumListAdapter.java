/*
 * Turns a list of AlbumInfo entries into album rows, each showing a cover thumbnail and a title
 * with the file count. setData appends albums to the backing list. getView builds each row once
 * per position and keeps built rows in two parallel lists of views and positions rather than
 * reusing convertView. Cover images load on ThreadMgr's background handler and are set on its UI
 * handler, which then calls notifyDataSetChanged.
 */
package com.tencent.edu.module.photo.misc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表 Adapter
 */
public class AlbumListAdapter extends BaseAdapter {
    private static final String TAG = "AlbumListAdapter";
    /**
     * Eviction happens only when the size exceeds this before a new row is added, so up to 51 rows
     * stay cached.
     */
    private static final int MAX_VIEW_NUM = 50;
    /**
     * Must be an Activity, because getView casts it to inflate rows.
     */
    private Context mContext;
    private Resources mResources;

    // 默认相册封面宽度
    private int mCoverWidth;
    private int mCoverHeight;

    // 相册数据列表
    private List<AlbumInfo> mDataInfos = new ArrayList<AlbumInfo>();

    // 相册项列表
    private List<View> mListView = new ArrayList<View>();

    // 缓存位置列表
    private List<Integer> mListPos = new ArrayList<Integer>();

    public AlbumListAdapter(Context context) {
        mContext = context;
        mResources = context.getResources();
        mCoverWidth = mResources.getDimensionPixelSize(R.dimen.album_cover_width);

        // 目前延用宽度
        mCoverHeight = mCoverWidth;
    }

    /**
     * 默认加载图片配置
     *
     * @return 默认图片加载配置
     */
    private DisplayImageOptions getPicOpt(int iDefaultId) {
        // Uses one placeholder for loading, empty URI and failure, caches in memory only, ignores
        // EXIF orientation and fades in over 300 ms.
        return new DisplayImageOptions.Builder().showImageOnLoading(iDefaultId)
                .showImageForEmptyUri(iDefaultId).showImageOnFail(iDefaultId).cacheInMemory(true)
                .cacheOnDisk(false).considerExifParams(false).delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public int getCount() {
        return mDataInfos.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return mDataInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;

        // A position seen before gets its stored row back, so a row is inflated and its cover
        // loaded only once while it stays cached.
        if (!mListPos.contains(position)) {
            // Removes the oldest entry from both lists together so their indices stay paired.
            if (mListPos.size() > MAX_VIEW_NUM) {
                mListView.remove(0);
                mListPos.remove(0);
            }

            retView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_album_list_item, null);

            final ImageView imageView = (ImageView) retView.findViewById(R.id.album_image);
            TextView tv = (TextView) retView.findViewById(R.id.album_item_title);
            AlbumInfo info = getItem(position);

            final String name = info.name;
            String title = name;

            // A count of 0 or less shows the bare name; for example, name Camera with 12 files
            // shows "Camera (12)".
            if (info.mMediaFileCount > 0) {
                title += String.format(" (%d)", info.mMediaFileCount);
            }

            tv.setText(title);
            final String path = info.mCoverInfo.path;

            ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {

                @Override
                public void run() {
                    // This blocking load runs off the UI thread; a null result falls back to the
                    // default photo below.
                    final Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + path);
                    ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (bitmap == null) {
                                imageView.setImageResource(R.drawable.photolist_defaultphoto);
                            } else {
                                // Crops to a square of mCoverWidth on each side and recycles the
                                // full-size bitmap.
                                Bitmap bmp = ThumbnailUtils.extractThumbnail(bitmap, mCoverWidth, mCoverWidth, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                imageView.setImageBitmap(bmp);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // Adding the view and its position together keeps the indexOf lookup in the else
            // branch pointing at the matching view.
            mListView.add(retView);
            mListPos.add(position);

        } else {
            // 缓存中视图的下标与位置不一定相同
            retView = mListView.get(mListPos.indexOf(position));
        }

        return retView;
    }

    public void setData(List<AlbumInfo> dataInfos) {
        if (dataInfos != null) {
            // Appends rather than replaces and does not notify the list itself; a null list is
            // ignored.
            mDataInfos.addAll(dataInfos);
        }
    }
}
