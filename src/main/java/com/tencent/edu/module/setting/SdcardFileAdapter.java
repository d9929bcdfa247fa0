/*
 * Supplies list rows for an array of files, showing a folder or file icon and the name. Callers
 * set the array through setmFiles and may keep a current directory through setmCurrent; the
 * adapter itself only reads the array.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edutea.R;

import java.io.File;

public class SdcardFileAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private File[] mFiles;
	private File mCurrent;
	
	public SdcardFileAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		// A null array counts as zero rows, so the list is empty before setmFiles is called.
		return mFiles != null ? mFiles.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		FileHolder holder = null;
		// Each row is inflated once, and its icon and name views are cached in a holder kept in
		// the view tag for reuse.
		if (view == null){
			view = mInflater.inflate(R.layout.layout_document_list_item, null);
			holder = new FileHolder();
			holder.fileIcon = (ImageView) view.findViewById(R.id.document_icon);
			holder.fileName = (TextView) view.findViewById(R.id.document_file_name);
			view.setTag(holder);
		}else {
			holder = (FileHolder) view.getTag();
		}
		
		File file = (File) getItem(position);
		// A null entry leaves a recycled row showing whatever it last displayed.
		if (file != null){
			if (file.isDirectory()){
				holder.fileIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.document_folder));
			}else {
				holder.fileIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.document_file));
			}
			holder.fileName.setText(file.getName());
		}
		
		return view;
	}

	static private class FileHolder{
		public ImageView fileIcon;
		public TextView fileName;
	}
	
	public File getmCurrent() {
		return mCurrent;
	}

	public File[] getmFiles() {
		return mFiles;
	}

	public void setmCurrent(File mCurrent) {
		this.mCurrent = mCurrent;
	}

	/**
	 * Does not call notifyDataSetChanged; a caller that needs the list refreshed must call it
	 * after replacing the array.
	 */
	public void setmFiles(File[] mFiles) {
		this.mFiles = mFiles;
	}

	

}
