package com.tencent.edu.module.teacherdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.categorydetail.search.SearchListFetcher;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师列表界面（搜索出来的老师）: the teachers a search keyword finds, page by page (pull up for the next
 * page, pull down to search again). A teacher with a page opens it.
 */
public class TeacherDetailActivity extends EduCompatActivity {
    private static final String STRING_KEY = "string_key";
    private PullToRefreshListView mListView;
    private LoadingPageLayoutView mLoadingPageView;

    private final List<PbCourseGeneral.TeacherDetailInfo> mTeacherList = new ArrayList<>();
    private TeacherListAdapter mAdapter;
    private SearchListFetcher mSearchListFetcher;
    private String mKey;

    private boolean mIsRefresh;

    /**
     * @param key 搜索关键字
     */
    public static void startTeacherDetailActivity(Context context, String key) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra(STRING_KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherdetail);

        if (IntentUtil.isSafeUnparcelBundle(getIntent())) {
            mKey = getIntent().getStringExtra(STRING_KEY);
        }
        if (mKey == null) {
            mKey = "";
        }
        setCommonActionBar();
        setActionBarTitle(R.string.all_teacher);
        initListView();
        initSearcher();

        refresh();
    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.teacherlistview);
        mAdapter = new TeacherListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.getLoadingLayoutProxy().setPullLabel(getString(R.string.category_loadingFinish));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextPage();
            }
        });

        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refresh();
            }
        });
    }

    private void initSearcher() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mSearchListFetcher = new SearchListFetcher();
        mSearchListFetcher.setSearchTeacherEvt(new SearchListFetcher.ISearchTeacherListEvt() {
            @Override
            public void OnFailed(int errCode) {
                showFailed(errCode);
            }

            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherList,
                                   List<PbCourseGeneral.FamousTeacherInfo> famousTeacherList,
                                   List<PbCourseGeneral.AgencyInfo> agencyList,
                                   List<PbCourseGeneral.MixCourseDetailInfo> courseList) {
            }

            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherList) {
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mTeacherList.clear();
                }
                mTeacherList.addAll(teacherList);
                mListView.setMode(mSearchListFetcher.isTeacherListEnd()
                        ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                updateListView();
                mLoadingPageView.setPageState(mTeacherList.isEmpty()
                        ? LoadingPageLayoutView.PageState.Empty : LoadingPageLayoutView.PageState.Invisible);
            }
        });
    }

    private boolean nextPage() {
        if (mSearchListFetcher.isTeacherListEnd()) {
            return false;
        }
        if (!checkCanUpdate()) {
            showFailed(2);
            return false;
        }
        // teachers only, with search source 1
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_fetch_teacher", true);
        bundle.putBoolean("is_fetch_agency", false);
        bundle.putBoolean("is_fetch_course", false);
        bundle.putString("string_key", mKey);
        bundle.putInt("uint32_search_source", 1);
        mSearchListFetcher.requestData(bundle);
        return true;
    }

    private void refresh() {
        mIsRefresh = true;
        mSearchListFetcher.resetSearchTeacher();
        nextPage();
    }

    private void updateListView() {
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    private boolean checkCanUpdate() {
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        return NetworkUtil.isMobileConnected(context) || NetworkUtil.isWifiConnected(context);
    }

    private void showFailed(int errcode) {
        LogUtils.i("teacherlist", "request failed, errcode=%d", errcode);
        if (2 == errcode) {
            Tips.showShortToast(R.string.network_noconnected);
        }
        updateListView();
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    private class TeacherListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTeacherList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTeacherList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_courselist_teacher_item, parent, false);
            }
            PbCourseGeneral.TeacherDetailInfo data = (PbCourseGeneral.TeacherDetailInfo) getItem(position);
            convertView.setTag(data);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbCourseGeneral.TeacherDetailInfo teacher = (PbCourseGeneral.TeacherDetailInfo) v.getTag();
                    if (teacher.teacher_id.get() != 0) {
                        TeacherAgencyPageActivity.startTeacherAgencyPageActivity(v.getContext(), teacher.jump_url.get());
                    }
                }
            });

            ImageView image = (ImageView) convertView.findViewById(R.id.teacher_image);
            TextView name = (TextView) convertView.findViewById(R.id.teacher_name);
            TextView info = (TextView) convertView.findViewById(R.id.teacher_info);
            TextView des = (TextView) convertView.findViewById(R.id.teacher_des_vector);
            ImageLoader.getInstance().displayImage(data.cover_url.get(), image);
            MiscUtils.setHighlightTextToTextView(name, data.teacher_name.get(), mKey, 0xFF23B8FF);
            info.setText(data.introduce.get());
            des.setText(String.format(getString(R.string.teacher_des_format), data.course_num.get(), data.student_num.get()));
            return convertView;
        }
    }
}
