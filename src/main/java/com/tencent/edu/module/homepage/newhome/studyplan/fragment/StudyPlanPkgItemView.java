/*
 * Builds and fills one package row of the study plan list. A constructor inflates a package layout
 * and caches its child views. setView loads the cover, sets the name, shows either the new-apply
 * icon or the course count, and then picks one tip line. Each tip helper sets the visibility of
 * the play icon, the tip text and the living GIF itself, since rows are recycled.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

public class StudyPlanPkgItemView implements StudyPlanBaseItemView {

    private View mView;
    private ImageView mCoverImgv;
    private TextView mNameTxt;
    private ImageView mPlayImgv;
    private TextView mCourseNumTxt;
    private GifImageViewExt mLivingGif;
    private TextView mPlayTipsTxt;

    private ImageView mApplyStateIcon;

    /**
     * Set only by the two-argument constructor to pick the layout; setView never reads it.
     */
    private int mPayType;
    private static final int PAY_TYPE_FREE = 1;
    private static final int PAY_TYPE_PAY = 2;
    private DisplayImageOptions mImageOptions;

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Used by the adapter; it inflates the free package layout and rounds covers with a 3dp
     * radius, while the two-argument constructor uses 4dp.
     */
    public StudyPlanPkgItemView(ViewGroup parent) {
        mView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyplan_free_package_view, parent, false);
        mCoverImgv = (ImageView) mView.findViewById(R.id.item_study_plan_package_img);
        mNameTxt = (TextView) mView.findViewById(R.id.item_study_plan_package_name_txt);
        mApplyStateIcon = (ImageView) mView.findViewById(R.id.item_study_plan_package_new_apply_status);
        mPlayImgv = (ImageView) mView.findViewById(R.id.item_study_plan_package_play_img);
        mLivingGif = (GifImageViewExt) mView.findViewById(R.id.item_study_plan_package_living);
        mPlayTipsTxt = (TextView) mView.findViewById(R.id.item_study_plan_package_tips_txt);
        mCourseNumTxt = (TextView) mView.findViewById(R.id.item_study_plan_package_num_txt);
        mImageOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(3.0F));
    }

    /**
     * Both layouts are looked up with the same ids, so each must define all of them.
     */
    public StudyPlanPkgItemView(ViewGroup parent, int payType) {
        mPayType = payType;
        if (mPayType == PAY_TYPE_FREE) {
            mView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_studyplan_free_package_view,
                    parent,
                    false);
        } else if (mPayType == PAY_TYPE_PAY) {
            mView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_studyplan_pay_package_view,
                    parent,
                    false);
        }
        mCoverImgv = (ImageView) mView.findViewById(R.id.item_study_plan_package_img);
        mNameTxt = (TextView) mView.findViewById(R.id.item_study_plan_package_name_txt);
        mApplyStateIcon = (ImageView) mView.findViewById(R.id.item_study_plan_package_new_apply_status);
        mPlayImgv = (ImageView) mView.findViewById(R.id.item_study_plan_package_play_img);
        mLivingGif = (GifImageViewExt) mView.findViewById(R.id.item_study_plan_package_living);
        mPlayTipsTxt = (TextView) mView.findViewById(R.id.item_study_plan_package_tips_txt);
        mCourseNumTxt = (TextView) mView.findViewById(R.id.item_study_plan_package_num_txt);
        mImageOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4.0F));

    }

    /**
     * Tip for a package with lessons live today; e.g. count 3 gives "3门课程今日直播".
     */
    private void setTodayLiveView(int count) {
        mPlayImgv.setVisibility(View.VISIBLE);
        mPlayImgv.setImageResource(R.drawable.icon_studyplan_live_blue);
        updateLivingAnim(false);
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        mPlayTipsTxt.setText(count + "门课程今日直播");
        mPlayTipsTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * Tip while lessons are live: the living GIF replaces the play icon and the count is shown,
     * e.g. "2门课程正在直播".
     */
    private void setLivingView(int count) {
        mPlayImgv.setVisibility(View.GONE);
        updateLivingAnim(true);
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        mPlayTipsTxt.setText(count + "门课程正在直播");
        mPlayTipsTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * Package tips never show the play icon; lastLearn is shown as the last studied item.
     */
    private void setLastStudyView(String lastLearn) {
        mPlayImgv.setVisibility(View.GONE);
        mPlayTipsTxt.setTextColor(Color.parseColor("#ff82919E"));
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        updateLivingAnim(false);
        mPlayTipsTxt.setText("上次学到：" + lastLearn);
    }

    /**
     * Start tip for a package whose mNextLearn is set while mLastLearn is empty.
     */
    private void setStartStudyView(String nextLearn) {
        mPlayImgv.setVisibility(View.GONE);
        mPlayTipsTxt.setTextColor(Color.parseColor("#ff82919E"));
        mPlayTipsTxt.setVisibility(View.VISIBLE);
        updateLivingAnim(false);
        mPlayTipsTxt.setText("开始学习：" + nextLearn);
    }

    private void hideTipsView() {
        mPlayImgv.setVisibility(View.GONE);
        mPlayTipsTxt.setVisibility(View.GONE);
        updateLivingAnim(false);
    }

    /**
     * Destroys and hides the GIF only when it is visible, so repeated non-live binds skip the
     * destroy call.
     */
    private void updateLivingAnim(boolean isLiving) {
        if (isLiving) {
            mLivingGif.setVisibility(View.VISIBLE);
            mLivingGif.initGif(R.raw.cataloglist_living);
        } else {
            if (mLivingGif.getVisibility() == View.VISIBLE) {
                mLivingGif.destroy();
                mLivingGif.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entities that are not package entities are ignored, and the row keeps its old content.
     */
    @Override
    public void setView(StudyPlanBaseEntity entity) {
        if (!(entity instanceof StudyPlanPkgEntity)) {
            return;
        }
        StudyPlanPkgEntity pkgEntity = (StudyPlanPkgEntity) entity;
        if (!pkgEntity.mPkgCover.startsWith("http")) {
            pkgEntity.mPkgCover = "http:" + pkgEntity.mPkgCover;
        }
        ImageLoader.getInstance().displayImage(pkgEntity.mPkgCover, mCoverImgv, mImageOptions);
        mNameTxt.setText(pkgEntity.mPkgName);
        // 新申请的显示“new”标签，否则显示课程数量
        if (entity.mApplyState == StudyPlanBaseEntity.NEW_APPLY_STATE){
            mCourseNumTxt.setVisibility(View.GONE);
            mApplyStateIcon.setVisibility(View.VISIBLE);
        }else {
            mCourseNumTxt.setVisibility(View.VISIBLE);
            mCourseNumTxt.setText("课程数量：" + pkgEntity.mCourseCount);
            mApplyStateIcon.setVisibility(View.GONE);
        }

        // Branches are tried in order, and both live tips also need a positive mLiveCount. E.g.
        // mTransCodeFlag 1 with mLiveCount 0 falls through to the state check, then to the
        // last-learn or next-learn text.
        if (pkgEntity.mTransCodeFlag == 1 && pkgEntity.mLiveCount > 0) {
            setLivingView(pkgEntity.mLiveCount);

        } else if (pkgEntity.mCurLiveState == 2 && pkgEntity.mLiveCount > 0) {
            setTodayLiveView(pkgEntity.mLiveCount);

        } else if (!TextUtils.isEmpty(pkgEntity.mLastLearn)) {
            setLastStudyView(pkgEntity.mLastLearn);

        } else if (!TextUtils.isEmpty(pkgEntity.mNextLearn)) {
            setStartStudyView(pkgEntity.mNextLearn);

        } else {
            hideTipsView();
        }
    }
}
