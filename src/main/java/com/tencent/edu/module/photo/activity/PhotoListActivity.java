/*
 * Shows the images of one album as a three-column grid, lets the user pick up to three of them,
 * and hands the chosen paths back to the activity class named in the launching intent, or moves on
 * to the preview or album-list screen. onCreate reads the intent extras into fields, works out the
 * cell size and builds the grid. onStart then runs QueryPhotoTask once; it loads the album in the
 * background, drops selected paths whose files are gone, and marks each item selected (1) or not
 * (2). mSelectedPhotoList is the selection shared by the task, the click handler, the button state
 * and every exit. Each exit writes album name, id and selection back into the launching Intent and
 * retargets that same Intent.
 */
package com.tencent.edu.module.photo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.module.photo.misc.AlbumUtil;
import com.tencent.edu.module.photo.misc.LocalMediaInfo;
import com.tencent.edu.module.photo.misc.MediaFileFilter;
import com.tencent.edu.module.photo.misc.MimeHelper;
import com.tencent.edutea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoListActivity extends CommonActionBarActivity {
    private static final String TAG = "PhotoListActivity";
    /**
     * Maps a media kind to an adapter view type; it holds one entry, so the adapter reports a
     * single view type.
     */
    private static final HashMap<String, Integer> MEDIA_TYPE_MAPS = new HashMap<String, Integer>();

    static {
        MEDIA_TYPE_MAPS.put("image", 0);
    }

    /**
     * Evaluated after the static block above, so it is 1.
     */
    private static final int MEDIA_TYPE_COUNT = MEDIA_TYPE_MAPS.size();

    // 顶部Actionbar布局
    private CustomActionBar mCustomActionBar;
    private RelativeLayout mActionbarView;

    private TextView mLeftTextView;
    private TextView mCenterTextView;
    private TextView mRightTextView;

    // 预览按钮和发送按钮
    private Button mPreviewBtn;
    private Button mConfirmBtn;

    private GridView mGridView;
    /**
     * Created at most once per activity instance in onStart and cancelled in onDestroy.
     */
    private AsyncTask<Object, Object, List<LocalMediaInfo>> mQueryPhotoTask;

    private Dialog mDialog;

    private PhotoListAdapter mPhotoListAdapter = null;

    /**
     * Selected file paths, in click order; initData replaces a missing extra with an empty list,
     * so it is never null after onCreate.
     */
    private ArrayList<String> mSelectedPhotoList;
    /**
     * Upper bound checked by addPhoto; the toast text there states this limit literally, so both
     * must change together.
     */
    private static final int MAX_NUM_SEL = 3;
    private static final int COLUMN_COUNT = 3;
    /**
     * Passed to MediaFileFilter.filterOfOrdinal to choose which album media the task loads.
     */
    private int mShowMediaType;

    private String mAlbumId;
    private String mAlbumName;
    private String mBizType;

    // GridView边框填充
    private int mEdgePadding;
    // GridView列间距
    private int mHorizontalSpacing;
    // GridView行间距
    private int mVerticalSpacing;
    // 单张图片外层框填充
    private int mItemPadding;
    // 单张图片宽度
    int mImageWidth;
    // 单张图片高度
    int mImageHeight;

    public PhotoListActivity() {
        mShowMediaType = 1;
    }

    /**
     * initData must run first because initActionBar shows mAlbumName, and initGridViewConfig must
     * precede initUI because the grid column width uses mImageWidth.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photolist_view);
        initData();
        initActionBar();
        initGridViewConfig();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute, so a destroyed activity's views are not touched.
        if (mQueryPhotoTask != null) {
            mQueryPhotoTask.cancel(false);
        }
        cancelProgressDailog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check means a later onStart after onStop reuses the first result instead of
        // reloading the album.
        if (null == mQueryPhotoTask) {
            mQueryPhotoTask = new QueryPhotoTask();
            mQueryPhotoTask.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the loading dialog, queries the album off the main thread, then fills the adapter and
     * refreshes the buttons on the main thread.
     */
    private class QueryPhotoTask extends AsyncTask<Object, Object, List<LocalMediaInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<LocalMediaInfo> doInBackground(Object... params) {
            // A null result ends the task early; onPostExecute then shows an empty grid and a
            // toast.
            List<LocalMediaInfo> photoList = AlbumUtil.getAlbumMedias(PhotoListActivity.this, mAlbumId,
                    mAlbumName, MediaFileFilter.filterOfOrdinal(mShowMediaType));
            if (photoList == null) {
                LogUtils.d(TAG, "photoList is null");
                return null;
            }

            // 删除不存在的选择项
            if (mSelectedPhotoList != null && mSelectedPhotoList.size() != 0) {
                // Stepping i back after a removal keeps the next entry from being skipped: for [a,
                // b, c] with b missing, removing b at i=1 sets i to 0, the loop raises it to 1,
                // and c is checked next.
                for (int i = 0; i < mSelectedPhotoList.size(); i++) {
                    String filePath = mSelectedPhotoList.get(i);
                    File selectedFile = new File(filePath);
                    if (!selectedFile.exists()) {
                        mSelectedPhotoList.remove(i);
                        i--;
                    }
                }
            }

            // 初始化各个媒体文件的选择状态（1：已选中，2：未选中）
            for (int index = 0; index < photoList.size(); index++) {
                LocalMediaInfo currentPhoto = photoList.get(index);

                // Items with a null path keep whatever selectStatus they already had.
                if (currentPhoto.path != null) {
                    if (mSelectedPhotoList.contains(currentPhoto.path)) {
                        currentPhoto.selectStatus = 1;
                    } else {
                        currentPhoto.selectStatus = 2;
                    }
                }
            }

            return photoList;
        }

        @Override
        protected void onPostExecute(List<LocalMediaInfo> localMediaInfos) {
            cancelProgressDailog();

            // Null and empty results both end with an empty grid, the "no media" toast and buttons
            // reflecting the current selection.
            if (localMediaInfos == null) {
                mPhotoListAdapter.setPhotoList(new ArrayList<LocalMediaInfo>());
                updateButton();
                mPhotoListAdapter.notifyDataSetChanged();
                Tips.showShortToast("暂无媒体文件");
                return;
            }

            mPhotoListAdapter.setPhotoList(localMediaInfos);
            if (localMediaInfos.isEmpty()) {
                Tips.showShortToast("暂无媒体文件");
            }

            mPhotoListAdapter.notifyDataSetChanged();
            updateButton();
        }
    }

    private void initActionBar() {

        mCustomActionBar = new CustomActionBar(this);
        mActionbarView = (RelativeLayout) mCustomActionBar.setContentViewById(R.layout.actionbar_photo);
        // 隐藏actionbar右侧的自定义视图
        mActionbarView.findViewById(R.id.action_bar_right_customview).setVisibility(View.GONE);

        mLeftTextView = (TextView) mActionbarView.findViewById(R.id.action_bar_left_textview);
        mCenterTextView = (TextView) mActionbarView.findViewById(R.id.action_bar_center);
        mRightTextView = (TextView) mActionbarView.findViewById(R.id.action_bar_right_textview);

        mLeftTextView.setText(this.getResources().getString(R.string.photo_album));
        mCenterTextView.setText(mAlbumName);
        mRightTextView.setText(this.getResources().getString(R.string.photo_cancel));
        // The cancel text routes through onBackPressed, so it leaves the same way as the back key.
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoListActivity.this.onBackPressed();
            }
        });

        LinearLayout ll_photo_actionbar_left = (LinearLayout) mActionbarView.findViewById(R.id.action_bar_left);
        // Tapping the left area returns to the album list with the current selection.
        ll_photo_actionbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2AlbumPage();
            }
        });

        this.setActionBar(mCustomActionBar);
    }

    /**
     * Hands out one view per position from its own position-keyed cache and ignores convertView,
     * so a cached cell keeps its decoded image while only its selection overlay is refreshed.
     */
    private class PhotoListAdapter extends BaseAdapter {
        private class Holder {
            ImageView mImageView;
            TextView mTextView;
            ImageView mSelectedColorView;
            ImageView mSelectedIconView;
            String mPath;

        }

        private ArrayList<LocalMediaInfo> mAllImages = new ArrayList<>();
        private LayoutInflater mInflater;
        private Drawable mDefaultPhotoDrawable;
        private Resources mResources;
        private ColorDrawable colorDrawable = new ColorDrawable(0x22000000);
        /**
         * mListPos and mListView are parallel lists: the view at index k in mListView belongs to
         * the position at index k in mListPos.
         */
        private List<Integer> mListPos = new ArrayList<>();
        private List<View> mListView = new ArrayList<>();
        /**
         * Eviction happens only when the cache already has more than this many entries, so it
         * holds at most 76 views; the oldest entry is dropped first.
         */
        private static final int MAX_ITEM_NUM = 75;

        public PhotoListAdapter() {
            mInflater = getLayoutInflater();
            mResources = getResources();
            mDefaultPhotoDrawable = mResources.getDrawable(R.drawable.photolist_defaultphoto);
        }

        /**
         * Copies the given items into the adapter's own list; null or empty input leaves the
         * adapter empty.
         */
        public void setPhotoList(List<LocalMediaInfo> photoList) {
            mAllImages.clear();
            if (photoList != null && photoList.size() != 0) {
                mAllImages.addAll(photoList);
            }
        }

        /**
         * The caller passes the same object it got from getItem, so this keeps the list entry in
         * step after its selectStatus changes.
         */
        public void updateItem(int pos, LocalMediaInfo mediaInfo) {
            mAllImages.set(pos, mediaInfo);
        }

        @Override
        public int getCount() {
            return mAllImages.size();
        }

        @Override
        public LocalMediaInfo getItem(int position) {
            return mAllImages.get(position);
        }

        /**
         * Returns 0 for every position; clicks are resolved by position, not id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Formats milliseconds as zero-padded minutes and seconds: 125000 gives 125 s, minute 2,
         * second 5, so "02:05"; minutes do not wrap into hours, so 3700000 gives "61:40".
         */
        String formatTimeToString(long inTime) {
            int time = (int) (inTime / 1000);
            int second = time % 60;
            int minute = time / 60;

            String strSecond = second > 9 ? String.valueOf(second) : "0" + String.valueOf(second);
            String strMin = minute > 9 ? String.valueOf(minute) : "0" + String.valueOf(minute);
            return strMin + ":" + strSecond;
        }

        @Override
        public int getViewTypeCount() {
            return MEDIA_TYPE_COUNT;
        }

        /**
         * The MIME lookup result is not used; every position reports type 0, which matches the
         * single type counted by getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            MimeHelper.getMimeType(mAllImages.get(position).mMimeType);
            return 0;
        }

        /**
         * On a cache miss, inflates a cell sized mImageWidth by mImageHeight, starts an async load
         * of the file, and records the view under its position; on a hit, reuses the recorded
         * view.
         */
        private View dealWithImage(final int position, View convertView) {
            View v;
            if (!mListPos.contains(position)) {
                if (mListPos.size() > MAX_ITEM_NUM) {
                    mListPos.remove(0);
                    mListView.remove(0);
                }

                // 布局
                v = mInflater.inflate(R.layout.layout_photo_select_item, null);
                // 为布局配置宽高
                v.setLayoutParams(new AbsListView.LayoutParams(mImageWidth, mImageHeight));

                // 原图
                ImageView imageView = (ImageView) v.findViewById(R.id.photo_select_item_photo_iv);
                imageView.setAdjustViewBounds(false);
                final LocalMediaInfo item = getItem(position);
                // The local path gets the file scheme so the image loader reads it from disk.
                String tmpPath = "file://" + item.path;
                final ImageView imageViewRef = imageView;
                ImageLoader.getInstance().loadImage(tmpPath,
                        getPicOpt(R.drawable.photolist_defaultphoto), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // The loaded bitmap is center-cropped to the cell size, and
                                    // OPTIONS_RECYCLE_INPUT recycles the source after cropping;
                                    // the isRecycled check skips a bitmap that is already
                                    // recycled.
                                    if (loadedImage != null && !loadedImage.isRecycled()) {
                                        imageViewRef.setImageBitmap(ThumbnailUtils.extractThumbnail(loadedImage,
                                                mImageWidth, mImageHeight,
                                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
                                    }
                                } catch (OutOfMemoryError ex) {
                                    // An out-of-memory error while cropping is only logged, so
                                    // that cell keeps its previous image.
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                mListPos.add(position);
                mListView.add(v);
            } else {
                v = mListView.get(mListPos.indexOf(position));
            }

            // 遮罩层
            ImageView selectedColorView = (ImageView) v.findViewById(R.id.photo_select_item_selected_color_iv);

            // 选中图标
            ImageView selectedIconView = (ImageView) v.findViewById(R.id.photo_select_item_selected_icon_iv);

            // Status 1 shows the dim overlay and check icon; any other status hides them with
            // INVISIBLE, which keeps their layout space. The background is cleared either way.
            if (getItem(position).selectStatus == 1) {
                selectedColorView.setVisibility(View.VISIBLE);
                selectedIconView.setVisibility(View.VISIBLE);
                if (v.getBackground() != null) {
                    v.setBackgroundDrawable(null);
                }
            } else {
                selectedColorView.setVisibility(View.INVISIBLE);
                selectedIconView.setVisibility(View.INVISIBLE);
                if (v.getBackground() != null) {
                    v.setBackgroundDrawable(null);
                }
            }

            return v;
        }

        /**
         * Only type 0 is ever returned by getItemViewType, so every position goes through
         * dealWithImage.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) != 0) {
                return null;
            }
            return dealWithImage(position, convertView);
        }
    }

    /**
     * Toggles the tapped item: status 2 tries to add it, any other status removes it; the buttons
     * and grid are then refreshed so counts and overlays match the selection.
     */
    private AdapterView.OnItemClickListener mPhotoListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LocalMediaInfo localMediaInfo = mPhotoListAdapter.getItem(position);
            if (localMediaInfo.selectStatus == 2) {
                addPhoto(position, localMediaInfo);
            } else {
                removePhoto(position, localMediaInfo);
            }

            updateButton();
            mPhotoListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * With no bizType it only finishes; otherwise it retargets the launching Intent to the class
     * named by bizType, either stripping the photo extras (cancel) or filling them with the
     * selection and album.
     */
    private void back2BizPage(boolean isCancel) {
        Intent startPage = this.getIntent();

        if (TextUtils.isEmpty(mBizType)) {
            finish();
            return;
        }
        if (isCancel) {
            startPage.removeExtra("PhotoConst.PHOTO_PATHS");
            startPage.removeExtra("ALBUM_NAME");
            startPage.removeExtra("ALBUM_ID");
        } else {
            startPage.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mSelectedPhotoList);
            startPage.putExtra("ALBUM_NAME", mAlbumName);
            startPage.putExtra("ALBUM_ID", mAlbumId);
        }

        Class bizClass = null;

        try {
            // An unknown class name is logged and the activity just finishes without starting
            // anything.
            bizClass = Class.forName(mBizType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }

        startPage.setClass(this, bizClass);
        startActivity(startPage);
        finish();
    }

    /**
     * Reads album name, album id, the target class name and any earlier selection from the
     * launching Intent; those extras are how the selection survives trips between the album, list
     * and preview screens.
     */
    private void initData() {
        Intent startPage = this.getIntent();
        mAlbumName = startPage.getStringExtra("ALBUM_NAME");
        mAlbumId = startPage.getStringExtra("ALBUM_ID");
        mBizType = startPage.getStringExtra("bizType");
        mSelectedPhotoList = startPage.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if (null == mSelectedPhotoList) {
            mSelectedPhotoList = new ArrayList<>();
        }
    }

    private void initUI() {
        mGridView = (GridView) findViewById(R.id.photo_list_gv);
        mGridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mGridView.setNumColumns(COLUMN_COUNT);
        // Column width, spacings and side padding all come from initGridViewConfig, so the three
        // columns exactly fill the screen width.
        mGridView.setColumnWidth(mImageWidth);
        mGridView.setHorizontalSpacing(mHorizontalSpacing);
        mGridView.setVerticalSpacing(mVerticalSpacing);
        mGridView.setPadding(mEdgePadding, mGridView.getPaddingTop(), mEdgePadding,
                mGridView.getPaddingBottom());
        mGridView.setOnItemClickListener(mPhotoListItemClickListener);
        mPhotoListAdapter = new PhotoListAdapter();
        mGridView.setAdapter(mPhotoListAdapter);

        // 预览、发送按钮
        mPreviewBtn = (Button) findViewById(R.id.preview_btn);
        mConfirmBtn = (Button) findViewById(R.id.send_btn);

        // Sends the selection, album and bizType on to the preview screen and marks this screen as
        // the source; this activity finishes after starting it.
        mPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startPage = getIntent();
                startPage.putExtra("ALBUM_NAME", mAlbumName);
                startPage.putExtra("ALBUM_ID", mAlbumId);
                startPage.putExtra("bizType", mBizType);
                startPage.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mSelectedPhotoList);
                startPage.putExtra("from_where_activity", "PhotoListActivity");
                startPage.setClass(PhotoListActivity.this, PhotoPreviewActivity.class);
                // CLEAR_TOP with SINGLE_TOP makes an existing preview instance in the task receive
                // the Intent instead of stacking a new one.
                startPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(startPage);
                finish();
                AlbumUtil.anim(PhotoListActivity.this, true, true);
            }
        });

        // Confirm returns the selection to the bizType activity.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2BizPage(false);
            }
        });

    }

    /**
     * Cell width is the screen width minus both edge paddings and two column gaps, split over
     * three columns; e.g. screen 1080, edge 12, spacing 6 gives (1080 - 24 - 12) / 3 = 348, and
     * the height equals the width, so cells are square.
     */
    private void initGridViewConfig() {
        Resources res = getResources();
        int screenWidth = DeviceInfo.getScreenWidth(this);
        // 取得GridView的边框填充
        mEdgePadding = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_edge_padding);
        // 取得GridView的列间距
        mHorizontalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_horizontal_spacing);
        // 取得GridView的行间距
        mVerticalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_vertical_spacing);
        // 取得单张图片外层框填充
        mItemPadding = PixelUtil.dp2px(1f);
        // 计算单张图片宽度
        mImageWidth = (screenWidth - mEdgePadding * 2 - mHorizontalSpacing * 2) / COLUMN_COUNT;
        // 单张图片高度
        mImageHeight = mImageWidth;
    }

    /**
     * Marks the item unselected and drops the first matching path from the selection.
     */
    private void removePhoto(int position, LocalMediaInfo localMediaInfo) {
        localMediaInfo.selectStatus = 2;
        mPhotoListAdapter.updateItem(position, localMediaInfo);
        mSelectedPhotoList.remove(localMediaInfo.path);
    }

    private void addPhoto(int position, LocalMediaInfo localMediaInfo) {
        // At the limit the tap only shows a toast; the item stays at status 2 and the selection is
        // unchanged.
        if (mSelectedPhotoList.size() >= MAX_NUM_SEL) {
            Tips.showShortToast("最多只能选择3张图片");
            return;
        }

        localMediaInfo.selectStatus = 1;
        mPhotoListAdapter.updateItem(position, localMediaInfo);
        mSelectedPhotoList.add(localMediaInfo.path);
    }

    /**
     * An existing dialog is cancelled and then shown again below, since it is no longer showing;
     * the first call creates and shows it. Any exception clears mDialog, so the next call builds a
     * fresh one.
     */
    private void showProgressDialog() {
        try {
            if (mDialog != null) {
                cancelProgressDailog();
            } else {
                mDialog = new Dialog(this, R.style.LoadingWaitDialog);
                mDialog.setCancelable(true);
                mDialog.show();
                mDialog.setContentView(R.layout.layout_photo_preview_dialog);
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "dialog error");
            mDialog = null;
        }
    }

    /**
     * An IllegalArgumentException from cancel is swallowed so onPostExecute and onDestroy carry
     * on.
     */
    private void cancelProgressDailog() {
        if (mDialog != null) {
            try {
                mDialog.cancel();
            } catch (IllegalArgumentException ex) {
                // ignore
            }
        }
    }

    /**
     * With selected paths the confirm label gets the count appended, e.g. two selected gives the
     * OK text followed by "(2)", and both buttons are enabled; with none the plain label shows and
     * both are disabled.
     */
    private void updateButton() {
        String text = this.getString(R.string.ok);
        boolean isCanSend = false;
        if (mSelectedPhotoList.size() > 0) {
            text += "(" + mSelectedPhotoList.size() + ")";
            isCanSend = true;
        }

        mConfirmBtn.setText(text);
        mConfirmBtn.setEnabled(isCanSend);
        mPreviewBtn.setEnabled(isCanSend);
    }

    /**
     * Treated as a cancel: back2BizPage removes the photo extras before handing control back.
     */
    @Override
    public void onBackPressed() {
        back2BizPage(true);
        super.onBackPressed();
    }

    /**
     * Reuses the launching Intent, so album, id and selection reach the album list screen.
     */
    private void jump2AlbumPage() {
        LogUtils.d(TAG, "click album!");
        Intent startPage = this.getIntent();
        startPage.putExtra("ALBUM_NAME", mAlbumName);
        startPage.putExtra("ALBUM_ID", mAlbumId);
        startPage.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mSelectedPhotoList);
        startPage.setClass(PhotoListActivity.this, AlbumListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an album list already in the task instead of creating
        // another.
        startPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startPage);
        finish();
        AlbumUtil.anim(PhotoListActivity.this, true, false);
    }

    /**
     * The same drawable is used while loading, for an empty URI and on failure; decoded images are
     * kept only in memory, EXIF orientation is ignored, and loading starts after a 1 ms delay with
     * a 300 ms fade-in.
     */
    private DisplayImageOptions getPicOpt(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }
}
