/*
 * Owns the package screen's widgets and implements IStudyPlanPkgView for the presenter. The
 * constructor builds the header, the loading page and the list, then creates the presenter and
 * starts the first load while the loading page shows. The header holds the package name,
 * description, course count, and a last-studied block bound by a StudyPlanPkgCourseItemView.
 * setView hides the loading page and fills the header. loadDataFail shows the failure page, whose
 * reload button runs the same load again.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edutea.R;

/**
 * @brief 套餐包
 */
public class StudyPlanPkgView implements IStudyPlanPkgView {
    private Context mContext;
    private View mRootView;
    private View mHeadView;
    private LoadingPageLayoutView mLoadingPageView;
    private ListView mListView;

    private TextView mPackageNameTxt;
    private TextView mPackageDescTxt;
    private TextView mPackageCourseNumTxt;

    private StudyPlanPkgCourseItemView mLastStudyCourseView;
    private StudyPlanPkgPresenter mPackagePresenter;

    /**
     * view is the activity's decor view; the list and loading ids are looked up inside it.
     */
    public StudyPlanPkgView(Context context, View view, long pid) {
        this.mContext = context;
        mRootView = view;
        init(pid);
    }

    private void init(long pid) {
        initView();
        mPackagePresenter = new StudyPlanPkgPresenter(mContext, this, pid);
        mPackagePresenter.loadData();
    }

    private void initHeadView() {
        // Inflated with no parent, because addHeaderView attaches it to the list later.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_studyplan_package_header, null);
        mPackageNameTxt = (TextView) mHeadView.findViewById(R.id.studyplan_package_name_txt);
        mPackageDescTxt = (TextView) mHeadView.findViewById(R.id.studyplan_package_desc_txt);
        mPackageCourseNumTxt = (TextView) mHeadView.findViewById(R.id.studyplan_package_num_txt);
        // 上次学到
        mLastStudyCourseView = new StudyPlanPkgCourseItemView(mHeadView);
    }

    private void initListView() {
        mListView = (ListView) mRootView.findViewById(R.id.studyplan_package_listview);
        // The header is added here, before the presenter calls setAdapter after a successful load.
        mListView.addHeaderView(mHeadView);
    }

    private void initLoadingView() {
        mLoadingPageView = (LoadingPageLayoutView) mRootView.findViewById(R.id.studyplan_package_loading_view);
        // Starts in the loading state, since init calls loadData right after initView.
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Reload uses the non-silent load path, so another failure shows the failure page
                // again.
                showLoadingView();
                mPackagePresenter.loadData();
            }
        });
    }

    /**
     * initHeadView must run before initListView, which adds mHeadView as the list header.
     */
    private void initView() {
        initHeadView();
        initLoadingView();
        initListView();
    }

    // 加载失败页面
    private void showLoadingFailView() {
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    private void showLoadingView() {
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
    }

    @Override
    public void loadDataFail() {
        showLoadingFailView();
    }

    @Override
    public void setListView(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void setView(StudyPlanPkgDetailEntity pkgEntity) {
        // 设置加载的页面	加载成功
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        mPackageNameTxt.setText(pkgEntity.mPkgName);
        mPackageDescTxt.setText(pkgEntity.mDesc);
        // Shows mCount from the reply, not the size of the parsed list, so the two can differ when
        // records are skipped.
        mPackageCourseNumTxt.setText(String.valueOf(pkgEntity.mCount));
        // 设置上次学到
        if (pkgEntity.mLastStudyCourse != null) {
            // The header reuses the row binder, so its tip and click behaviour match the list
            // rows.
            mLastStudyCourseView.setView(pkgEntity.mLastStudyCourse);
            mHeadView.findViewById(R.id.studyplan_package_last_view).setVisibility(View.VISIBLE);
            mHeadView.findViewById(R.id.studyplan_package_last_div).setVisibility(View.VISIBLE);
        } else {
            // Hides the last-studied block and its divider. Binding a course later shows them
            // again.
            mHeadView.findViewById(R.id.studyplan_package_last_view).setVisibility(View.GONE);
            mHeadView.findViewById(R.id.studyplan_package_last_div).setVisibility(View.GONE);
        }
    }

    /**
     * Called from the activity's onDestroy to remove the presenter's event observer.
     */
    public void unInit() {
        if (mPackagePresenter != null) {
            mPackagePresenter.unInit();
        }
    }
}
