/*
 * Binds lecture rows read from an InstitutionalDataMgr into a RecyclerView and reports taps on
 * them. The list always shows at least one row: when the manager is missing or holds no lectures,
 * a single placeholder row of a second view type is shown instead. Normal rows get the adapter
 * itself as their click listener and carry their position as the view tag. onClick reads that tag
 * back and passes it to the registered OnItemClickListener. Row data is read from the manager by
 * position at bind time, so the owner must call notifyDataSetChanged after the manager's contents
 * change.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class LectureListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final String TAG = "LectureListAdapter";

    /**
     * View type ids: 1 for a lecture row, 2 for the placeholder shown when there are no lectures.
     */
    private final int VIEW_ITEM_NORMAL = 1;
    private final int VIEW_ITEM_OVER = 2;

    private InstitutionalDataMgr mDataMgr;
    private DisplayImageOptions mCoverImgOptions;

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

    public LectureListAdapter(InstitutionalDataMgr dataMgr){
        mDataMgr = dataMgr;
        initImageDownloadOpts();
    }

    /**
     * Cover image options: the default cover is shown for an empty or failed URL, and images are
     * cached in memory and on disk. They are decoded as RGB_565, downsampled by an integer factor
     * and faded in over 300 ms.
     */
    private void initImageDownloadOpts() {
        mCoverImgOptions = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public int getItemCount() {
        // Returning 1 with no data keeps one slot for the placeholder. For example, zero lectures
        // gives a count of 1, and getItemViewType returns VIEW_ITEM_OVER for position 0.
        if(mDataMgr == null){
            return 1;
        }

        if(mDataMgr.getLectureListItemCount() == 0){
            return 1;
        }else {
            return mDataMgr.getLectureListItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, so with any nonzero
        // count every row is a normal row.
        if (mDataMgr.getLectureListItemCount() == 0){
            return VIEW_ITEM_OVER;
        }else {
            return VIEW_ITEM_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(mDataMgr == null){
            EduLog.e(TAG, "mDataMgr is null");
            return;
        }

        if (holder instanceof ViewHolderNormal) {
            // The tag holds the bound position so onClick can recover it. A recycled view has its
            // tag rewritten here on each bind.
            holder.itemView.setTag(position);

            // 设置图片
            ImageLoader.getInstance().displayImage(mDataMgr.getCoverUrl(position), ((ViewHolderNormal) holder).ivCover, mCoverImgOptions);
            ((ViewHolderNormal)holder).tvLectureName.setText(mDataMgr.getLectureName(position));
            ((ViewHolderNormal)holder).tvTaskTime.setText(mDataMgr.getNextBeginTime(position));
            ((ViewHolderNormal)holder).tvTermName.setText(mDataMgr.getTermName(position));

        }else if(holder instanceof ViewHolderOver){

        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Only normal rows get this listener, and their tag is always set in onBindViewHolder,
            // so the cast reads a bound position.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_ITEM_NORMAL gets the placeholder layout, which has no
        // click listener.
        if (viewType == VIEW_ITEM_NORMAL) {
            View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lecturelist_recycler, parent, false);
            newView.setOnClickListener(this);
            return new ViewHolderNormal(newView);
        } else {
            View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institutional_lecturelist_over, parent, false);
            return new ViewHolderOver(newView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Looks up each row's child views once per inflated view, so binding does not repeat
     * findViewById.
     */
    class ViewHolderNormal extends RecyclerView.ViewHolder {
        ImageView ivCover = null;
        TextView tvLectureName = null;
        TextView tvTaskTime = null;
        TextView tvTermName = null;

        public ViewHolderNormal(View itemView) {
            super(itemView);

            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvLectureName = (TextView) itemView.findViewById(R.id.tv_lecture_name);
            tvTaskTime = (TextView) itemView.findViewById(R.id.tv_task_time);
            tvTermName = (TextView) itemView.findViewById(R.id.tv_term_name);
        }
    }

    class ViewHolderOver extends RecyclerView.ViewHolder {
        ImageView ivOverIcon = null;
        TextView  tvOverInfo = null;

        public ViewHolderOver(View itemView) {
            super(itemView);

            ivOverIcon = (ImageView)itemView.findViewById(R.id.iv_institutional_lecture_over_icon);
            tvOverInfo = (TextView)itemView.findViewById(R.id.tv_institutional_lecture_over_info);
        }
    }
}
