package com.tencent.edu.module.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.photo.misc.AlbumUtil;
import com.tencent.edutea.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the pictures picked in PhotoListActivity one page each, zoomable. Back returns to the
 * photo list with the selection; send hands the selection to the page named by "bizType", as the
 * photo list's own send does.
 */
public class PhotoPreviewActivity extends BaseActivity {
    private static final String TAG = "PhotoPreviewActivity";

    private ArrayList<String> mPhotoPaths;
    private TextView mTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        mPhotoPaths = getIntent().getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if (mPhotoPaths == null) {
            mPhotoPaths = new ArrayList<>();
        }

        mTitleTxt = (TextView) findViewById(R.id.photo_preview_title_txt);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_preview_viewpager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        updateTitle(0);

        findViewById(R.id.photo_preview_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button sendBtn = (Button) findViewById(R.id.photo_preview_send_btn);
        sendBtn.setText(getString(R.string.ok) + "(" + mPhotoPaths.size() + ")");
        sendBtn.setEnabled(!mPhotoPaths.isEmpty());
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToBizPage();
            }
        });
    }

    private void updateTitle(int position) {
        mTitleTxt.setText(mPhotoPaths.isEmpty() ? "" : (position + 1) + "/" + mPhotoPaths.size());
    }

    /**
     * Like the photo list's send: without a loadable "bizType" the page only closes.
     */
    private void sendToBizPage() {
        Intent intent = getIntent();
        String bizType = intent.getStringExtra("bizType");
        if (TextUtils.isEmpty(bizType)) {
            finish();
            return;
        }
        Class<?> bizClass;
        try {
            bizClass = Class.forName(bizType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mPhotoPaths);
        intent.setClass(this, bizClass);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mPhotoPaths);
        intent.setClass(this, PhotoListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        AlbumUtil.anim(this, true, false);
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotoPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage("file://" + mPhotoPaths.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
