/*
 * Binds cached PDFFile items to grid cells showing a thumbnail, a name and a time, and supports a
 * selection mode. Thumbnails come from PDFFileUtil, are decoded downsampled toward 80 pixels, and
 * are kept in an LRU memory cache keyed by path and modification time. Outside edit mode a tap
 * goes to the ClickListener, and a long press notifies it and checks the cell. In edit mode taps
 * toggle the cell's checkbox, whose listener keeps mSelectFiles in step. setEditMode only stores
 * the flag; checkbox visibility follows it when cells are next bound.
 */
package com.tencent.edutea.live.pdf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.io.File;
import java.util.ArrayList;

public class PDFGridViewAdapter extends ArrayAdapter<PDFFile> {
    private ClickListener mClickListener;
    private Context mContext;
    private ArrayList<PDFFile> mFiles;
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Layout resource inflated for each new cell.
     */
    private int mResource;
    /**
     * Filled only by the checkbox listeners, so the selection survives view recycling.
     */
    private ArrayList<PDFFile> mSelectFiles = new ArrayList<PDFFile>();
    private boolean mEditMode = false;

    /**
     * One eighth of the heap limit in bytes; sizeOf reports bitmap byte counts, so a 256 MB limit
     * gives a 32 MB cache.
     */
    private static final int MAX_CACHE = (int) (Runtime.getRuntime().maxMemory() / 8);

    public class ViewHolder {
        View itemView;
        CheckBox pdfCheckView;
        ImageView pdfIconView;
        TextView pdfNameView;
        TextView pdfTimeView;
    }

    public interface ClickListener {
         void onClick(PDFFile file);
         void onLongClick();
    }

    public PDFGridViewAdapter(@NonNull Context context, int resource, @NonNull ArrayList<PDFFile> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
        mFiles = objects;
        mMemoryCache = new LruCache<String, Bitmap>(MAX_CACHE) {
            @Override
            protected int sizeOf(@NonNull String key, @NonNull Bitmap value) {
                return value.getByteCount();
            }
        };
        mSelectFiles.clear();

    }

    /**
     * Takes the smaller of the rounded height and width ratios so neither side falls far below the
     * target. For a 595x842 image and 80x80, the height ratio 10.5 rounds to 11 and the width
     * ratio 7.4 rounds to 7, giving 7, which the decoder rounds down to the power of two 4.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    private void setImageBitmap(ImageView imageView, PDFFile file) {
        // The key includes the modification time, so a replaced file gets a new thumbnail instead
        // of a stale cached one.
        String key = file.getFile().getAbsolutePath() + "_" + file.getFile().lastModified();
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        // Clears the recycled view's old image first, so a failed load shows nothing rather than
        // another file's thumbnail.
        imageView.setImageBitmap(null);
        // Can render the thumbnail synchronously on the binding thread when no PNG exists yet.
        File imageFile = PDFFileUtil.getInstance().getThumbnail(file.getFile());

        if (imageFile == null || !imageFile.exists()) {
            EduLog.e("setImageBitmap", "imageFile == null || !imageFile.exists()");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions, which calculateInSampleSize needs.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, 80, 80);
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            EduLog.e("setImageBitmap", "bitmap == null");
            return;
        }

        mMemoryCache.put(key, bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Leaves visible checkboxes as they are; they show the cleared state when next bound.
     */
    public void clearSelectFiles() {
        if (mSelectFiles != null) {
            mSelectFiles.clear();
        }
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    /**
     * Returns the live list, so callers see later changes and their edits affect the adapter.
     */
    public ArrayList<PDFFile> getSelectFiles() {
        return mSelectFiles;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // The cast requires the constructor's context to be an Activity.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(mResource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pdfIconView = convertView.findViewById(R.id.imv_file_icon);
            viewHolder.pdfNameView = convertView.findViewById(R.id.tv_file_name);
            viewHolder.pdfTimeView = convertView.findViewById(R.id.tv_file_time);
            viewHolder.pdfCheckView = convertView.findViewById(R.id.pdf_check_box);
            viewHolder.itemView = convertView.findViewById(R.id.item_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PDFFile file = mFiles.get(position);
        setImageBitmap(viewHolder.pdfIconView, file);
        viewHolder.pdfNameView.setText(file.getName());
        viewHolder.pdfTimeView.setText(file.getTime());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditMode) {
                    if (viewHolder.pdfCheckView != null) {
                        viewHolder.pdfCheckView.setChecked(!viewHolder.pdfCheckView.isChecked());
                    }
                } else {
                    if (mClickListener != null) {
                        mClickListener.onClick(file);
                    }
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false in edit mode leaves the long press unconsumed.
                if (mEditMode) {
                    return false;
                }

                if (mClickListener != null) {
                    mClickListener.onLongClick();
                    // Checking the box fires its listener, which adds this file to the selection.
                    viewHolder.pdfCheckView.setChecked(true);
                }
                return true;
            }
        });

        viewHolder.pdfCheckView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        // Detaches the recycled view's old listener before restoring the checked state; otherwise
        // setting the state would add or remove the previous cell's file.
        viewHolder.pdfCheckView.setOnCheckedChangeListener(null);
        // PDFFile defines no equals, so selection is matched by object identity.
        viewHolder.pdfCheckView.setChecked(mSelectFiles.contains(file));
        viewHolder.pdfCheckView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelectFiles.add(file);
                } else {
                    mSelectFiles.remove(file);
                }
                EduLog.d("PDF_Select", "select files count = " + mSelectFiles.size());
            }
        });

        return convertView;
    }

    /**
     * Returns the adapter so calls can be chained.
     */
    public PDFGridViewAdapter setClickListener(ClickListener listener) {
        mClickListener = listener;
        return this;
    }

    /**
     * Taps read the flag when they fire, but checkbox visibility changes only when cells are next
     * bound.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }


}
