/*
 * Shows a paged list of agencies found by a search keyword. Pulling down reloads from the first
 * page, and pulling up fetches the next page. refresh marks the next result as a replacement and
 * resets the fetcher, and nextPage sends a request for agencies only. The fetcher's OnComplete
 * callback then appends to or replaces mInstitutionList, turns pull-up off on the last page and
 * sets the loading page state. The adapter reads mInstitutionList directly, and tapping a row
 * opens that agency's web page.
 */
package com.tencent.edu.module.institutiondetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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
import java.util.Locale;

/**
 * 机构列表界面（搜索出来的机构）
 */
public class InstitutionDetailActivity extends EduCompatActivity {
    /**
     * Intent extra key for the search keyword, written by the starter and read in
     * getParamFromIntent.
     */
    private static final String STRING_KEY = "string_key";
    private PullToRefreshListView mListView;
    private LoadingPageLayoutView mLoadingPageView;

    /**
     * Results accumulated across pages; created in initSearcher and read directly by the adapter.
     */
    private List<PbCourseGeneral.AgencyInfo> mInstitutionList;
    private InstitutionListAdapter mAdapter;
    private SearchListFetcher mSearchListFetcher;
    private String mKey; // 取得的搜索关键字

    /**
     * Set by reset and cleared by the first OnComplete after it, so the first page after a refresh
     * replaces the list instead of being appended.
     */
    private boolean mIsRefresh;

    /**
     * 启动机构列表界面（搜索出来的机构）
     *
     * @param context 上下文
     * @param key 搜索关键字
     */
    public static void startInstitutionDetailActivity(Context context, String key) {
        Intent intent = new Intent(context, InstitutionDetailActivity.class);
        intent.putExtra(STRING_KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutiondetail);

        // Order matters here: initSearcher calls mListView.setMode, so initListView must run
        // first, and refresh uses mSearchListFetcher, so initSearcher must run before it.
        getParamFromIntent();
        initActionBar();
        initListView();
        initSearcher();

        refresh();
    }

    private void getParamFromIntent() {
        // If the intent's extras fail this check, the keyword is not read and mKey keeps its
        // initial field value.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        mKey = getIntent().getStringExtra(STRING_KEY);
        if (mKey == null) {
            mKey = "";
        }
        LogUtils.d("institutionlist", "key=%s", mKey);
    }

    private void initActionBar() {
        setCommonActionBar();
        setActionBarTitle(R.string.all_institution);
    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.institutionlistview);
        mAdapter = new InstitutionListAdapter();
        mListView.setAdapter(mAdapter);

        mListView.getLoadingLayoutProxy().setPullLabel(getString(R.string.category_loadingFinish));
        // OnRefreshListener2 separates the two gestures: pulling down restarts from the first
        // page, and pulling up loads the next one.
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
        // Without the loading page view the reload listener is not installed; the list itself is
        // already set up above.
        if (mLoadingPageView == null) {
            return;
        }
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refresh();
            }
        });
    }

    private void initSearcher() {
        // Both directions start enabled; OnComplete narrows this to pull-down only once the last
        // page arrives.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mInstitutionList = new ArrayList<PbCourseGeneral.AgencyInfo>();
        mSearchListFetcher = new SearchListFetcher();
        mSearchListFetcher.setSearchAgencyEvt(new SearchListFetcher.ISearchAgencyListEvt() {
            @Override
            public void OnFailed(int errCode) {
                showFailed(errCode);
            }

            // Left empty; nextPage asks only for agencies, so results arrive through the
            // agency-only OnComplete below.
            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherList, List<PbCourseGeneral.FamousTeacherInfo> famousTeacherList, List<PbCourseGeneral.AgencyInfo> agencyList, List<PbCourseGeneral.MixCourseDetailInfo> courseList) {

            }

            @Override
            public void OnComplete(List<PbCourseGeneral.AgencyInfo> agencyList) {
                // Example: 20 rows are shown and the user pulls down; reset sets mIsRefresh, so a
                // reply of 10 agencies clears the 20 and leaves 10. A later pull-up reply of 10 is
                // appended, giving 20.
                boolean isLastPage = mSearchListFetcher.isAgencyListEnd();
                LogUtils.d("institutionlist", "request complete, count=%d, end=%s", agencyList.size(), isLastPage);
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mInstitutionList.clear();
                }

                mInstitutionList.addAll(agencyList);

                if (isLastPage) { // 如果已经是最后一页
                    // On the last page pull-up is switched off, so the gesture no longer calls
                    // nextPage; a later non-final reply restores BOTH.
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                updateListView();

                // The empty state is decided by the accumulated list, not by the size of this
                // response.
                if (mInstitutionList.isEmpty()) {
                    mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Empty);
                } else {
                    mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                }
            }
        });

    }

    /**
     * Returns false without sending anything once the fetcher reports the end. Without a network,
     * the failure toast and page are shown and false is returned without sending.
     */
    private boolean nextPage() {
        if (mSearchListFetcher.isAgencyListEnd()) {
            return false;
        }

        if (!checkCanUpdate()) {
            showFailed(2);
            return false;
        }

        // The flags ask the fetcher for agencies only; the keyword goes under the same key name as
        // the intent extra.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_fetch_teacher", false);
        bundle.putBoolean("is_fetch_agency", true);
        bundle.putBoolean("is_fetch_course", false);
        bundle.putString("string_key", mKey);
        bundle.putInt("uint32_search_source", 1);
        // The bundle is identical for every page; which page comes back is left to the fetcher,
        // and resetSearchAgency is what refresh calls to start over.
        mSearchListFetcher.requestData(bundle);
        return true;
    }

    private void refresh() {
        LogUtils.d("institutionlist", "refresh");
        // reset must come before nextPage so that mIsRefresh is already set when the reply
        // arrives.
        reset();
        nextPage();
    }

    private void reset() {
        LogUtils.d("institutionlist", "reset");
        mIsRefresh = true;
        mSearchListFetcher.resetSearchAgency();
    }

    /**
     * Redraws the rows from mInstitutionList and ends the pull gesture's refreshing state.
     */
    private void updateListView() {
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    private boolean checkCanUpdate() {
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        // Only mobile and Wi-Fi connections are checked; any other connection type counts as
        // offline here.
        return NetworkUtil.isMobileConnected(context) || NetworkUtil.isWifiConnected(context);
    }

    private void showFailed(int errcode) {
        LogUtils.i("institutionlist", "request failed, errcode=%d", errcode);
        // Code 2 is what nextPage passes when there is no network, and only that code shows the
        // no-connection toast. Every code sets the page to LoadingFailed, whose reload button
        // calls refresh.
        if (2 == errcode) {
            Tips.showShortToast(R.string.network_noconnected);
        }
        updateListView();
        mListView.onRefreshComplete();
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }


    private class InstitutionListAdapter extends BaseAdapter {

        /**
         * Shared image options: the same default cover for loading, an empty URL and failure;
         * memory and disk caching; RGB_565 at 2 bytes per pixel; power-of-two subsampling; and a
         * 300 ms fade-in.
         */
        private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.auto_fit_default_cover)
                .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        @Override
        public int getCount() {
            // The adapter is attached in initListView before initSearcher creates the list, so a
            // null list counts as zero rows.
            return mInstitutionList == null ? 0 : mInstitutionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mInstitutionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.view_courselist_institution_item, null);
            }
            PbCourseGeneral.AgencyInfo data = (PbCourseGeneral.AgencyInfo) getItem(position);
            // The row's data is stored on the view at every bind, so a recycled convertView's
            // click handler reads the agency it shows now, not the one it was first built for.
            convertView.setTag(data);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbCourseGeneral.AgencyInfo data = (PbCourseGeneral.AgencyInfo) v.getTag();

                    String identification = data.string_agency_id.get();
                    // The agency id is formatted into the agency page URL, which opens in the web
                    // page activity.
                    String url = String.format("https://m.edu.example/agencyHome.html?_bid=167&aid=%s", identification);

                    LogUtils.d("institutionlist", "agencyname=%s, agencyid=%s, institution url=%s", data.string_agency_name.get(), data.string_agency_id.get(), url);
                    TeacherAgencyPageActivity.startTeacherAgencyPageActivity(v.getContext(), url);
                }
            });

            ImageView image = (ImageView) convertView.findViewById(R.id.cover_image);
            TextView name = (TextView) convertView.findViewById(R.id.institution_name);
            TextView mark = (TextView) convertView.findViewById(R.id.average_rate);
            TextView number = (TextView) convertView.findViewById(R.id.course_num);

            ImageLoader.getInstance().displayImage(data.string_agency_picurl.get(), image, mOptions);
            // Occurrences of the search keyword in the agency name are highlighted in the given
            // ARGB color.
            MiscUtils.setHighlightTextToTextView(name, data.string_agency_name.get(), mKey, 0xFF23B8FF);
            // Example: a good_score of 95 gives the averagerate label followed by "95%"; %% prints
            // a literal percent sign.
            mark.setText(String.format(Locale.getDefault(), "%s%d%%", MiscUtils.getString(R.string.averagerate), data.good_score.get()));
            // Example: 12 courses gives "12" followed by the coursenum label.
            number.setText(String.format(Locale.getDefault(), "%d%s", data.uint32_agency_course_num.get(), MiscUtils.getString(R.string.coursenum)));
            return convertView;
        }
    }
}
