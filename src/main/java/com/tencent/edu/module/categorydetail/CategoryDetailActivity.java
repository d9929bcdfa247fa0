/*
 * Runs a course list screen that can switch to a search screen, with a CategoryPage and a
 * SearchPage swapping places inside a drawer layout that holds a filter panel. Intent extras are
 * parsed into two shared request bundles: the full request, and a saved course-category copy that
 * is merged back when CategoryPage handles back. Both bundle objects are handed to CategoryPage
 * once and then refilled in place. Edits, suggestion picks and the keyboard search action drive
 * SearchPage searches. CategoryPage callbacks drive the loading view, the statistics reports and a
 * banner matched to the search keyword. The overridden finish exits in stages.
 */
package com.tencent.edu.module.categorydetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.abtest.bean.TraceId;
import com.tencent.edu.module.campaign.ListPageCampaignPresenter;
import com.tencent.edu.module.categorydetail.component.SearchSuggestTips;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.categorydetail.courselist.ICourseRefreshListener;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorydetail.statistics.CategoryStatisticsPresenter;
import com.tencent.edu.module.categorylist.SearchOperationalPositionMgr;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.webapi.AndroidBug5497Workaround;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.proto.EduSearch;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.pbsearchlist.SearchList;

import java.io.File;

/**
 * Views are looked up in onCreate, and every listener below reads those fields, so none of them
 * may run before onCreate has finished.
 */
public class CategoryDetailActivity extends EduCompatActivity {
    private static final String TAG = "CategoryDetailActivity";

    private LinearLayout mActionbarView;
    private CustomActionBar mActionBar;
    private EditText mSearchKeyEditText;
    private TextView mCancelBtn;
    private ImageView mClearSearchKeyBtnImg;
    private LinearLayout mSearchBarContainer;
    private TextView mActionbarTitle;
    private ImageButton mBackBtn;
    private Bundle mTotalRequestBundle = new Bundle(); // 总体的请求值
    private Bundle mTempCourseBundle = new Bundle(); // 临时的课程分类请求值，从搜索退出后，刷新使用此。
    private CategoryPage mCategoryPage;
    private CategoryStatisticsPresenter mStatisticsPresenter;
    private ListPageCampaignPresenter mCampaignPresenter;
    private SearchPage mSearchPage = null;
    private LoadingPageLayoutView mLoadingPageView;
    /**
     * Set true once an intent has opened the list rather than search. Only then does finish hide a
     * visible search page instead of leaving the screen.
     */
    private boolean mHideSearchPageOnFinish;
    private SearchSuggestTips mSearchSuggestTips;
    private GifImageViewExt mSearchOPImageView = null; // 搜索运营位

    /**
     * Values for setViewStyle: 1 shows the search bar and cancel button, and 2 shows a plain title
     * bar with a back button.
     */
    public final static int STYLE_SERRCH = 1;
    public final static int STYLE_ONLYSHOWLIST = 2;

    private int mStyle = STYLE_SERRCH;
    private String mTabTitle = null;

    /**
     * Hint passed in as index_key. When it is not empty, initDefaultKeywords uses it and skips the
     * server request.
     */
    private String mDefaultSearchWorld;
    /**
     * Set by the keyboard search action and read by the next onResume, which then pushes a search
     * path entry instead of a course list entry.
     */
    private boolean isClickSearchBtn = false;
    /**
     * Written by isShowSearch as a side effect; getListType answers search or cate from it.
     */
    private boolean isEnterFromSearch = false;//isShowSearch

    /**
     * Read from the inflated root before setContentView; setupDrawer keeps it locked closed.
     */
    public DrawerLayout drawerLayout;
    public FrameLayout filterDrawer;

    // 获取默认搜索词
    private ICSRequestListener<EduSearch.GetDefaultSearchWordRsp> mICSRequestListener = new ICSRequestListener<EduSearch.GetDefaultSearchWordRsp>() {
        @Override
        public void onReceived(int i, String s,
                               EduSearch.GetDefaultSearchWordRsp getDefaultSearchWordRsp) {
            // Result code 0 is the only case handled. Any other code leaves the hint unchanged,
            // and so does onError.
            if (i == 0) {
                String word = getDefaultSearchWordRsp.default_search_word.get();

                if (word == null) {
                    return;
                }

                // Trimmed so that a word of only spaces counts as empty and the hint from the
                // layout stays.
                word = word.trim();

                if (!TextUtils.isEmpty(word)) {
                    mSearchKeyEditText.setHint(word);
                }
            }
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    private SearchSuggestTips.ISuggestTipsListener mSuggestTipsListener = new SearchSuggestTips.ISuggestTipsListener() {
        @Override
        public void onSuggestTipsSelected(String searchKey, String keywords, int currentPos) {
            // A tapped suggestion runs the same SearchPage search as the keyboard action, then the
            // pick, its keywords and its position are reported.
            mSearchPage.search(searchKey);
            mStatisticsPresenter.triggerReportSuggestionClickEvent(searchKey, keywords,
                    currentPos);
        }
    };
    private SearchPage.ISearchPageListener mSearchPageListener = new SearchPage.ISearchPageListener() {
        @Override
        public void onSearchHotWord(String word) {
            mStatisticsPresenter.triggerReportKeyWordEvent("hotword", word);
        }

        @Override
        public void onSearchHistory(String word) {
            mStatisticsPresenter.triggerReportKeyWordEvent("recent", word);
        }

        @Override
        public void onClearHistory() {
            mStatisticsPresenter.triggerReportClearHistoryEvent();
        }

    };

    private CategoryPage.ICategoryPageListener mCategoryPageListener = new CategoryPage.ICategoryPageListener() {
        @Override
        public void onCourseListUpdated() {
            // On success the loading overlay goes away and the page's own request params are
            // reported. Then the banner is matched again against the current search text, so it is
            // refreshed after every successful load.
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
            mStatisticsPresenter.triggerReportCustomPageInfo(mCategoryPage.getRequestParams());
            showSearchOperationalPosition();
        }

        @Override
        public void onCourseListFailed(int nRet) {
            // Code 1 shows the empty state. Any other code shows the failure state, whose reload
            // button calls refreshListView.
            if (nRet == 1) {
                mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Empty);
            } else {
                mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            }
        }

        @Override
        public void onEnterCourse(int position, String courseId, boolean isCourseSale) {
            mStatisticsPresenter.triggerReportEnterCourseEvent(position, courseId, isCourseSale);
        }

        @Override
        public void onTotalCount(int totalCount) {
            mStatisticsPresenter.triggerReportCourseCountEvent(totalCount);
        }

        @Override
        public void onItemDisplayed() {
            // Display and scroll-stop both fire the same exposure report, so items that newly come
            // into view are reported either way.
            mStatisticsPresenter.triggerReportExposureEvent();
        }

        @Override
        public void onListScrollStopped() {
            mStatisticsPresenter.triggerReportExposureEvent();
        }

        @Override
        public void onItemDataLoaded(CourseListItemInfo itemInfo) {
            // Each loaded item is added to the presenter's data and reported for both the side
            // filter and the top filter exposure.
            mStatisticsPresenter.appendReportItemData(itemInfo);
            mStatisticsPresenter.triggerReportFilterExposureEvent(itemInfo);
            mStatisticsPresenter.triggerReportTopFilterExposureEvent(itemInfo);
        }

        @Override
        public void onFilterTagSelected(String tags, String values, String itemView) {
            mStatisticsPresenter.triggerReportFilterClickEvent(tags, values, itemView);
        }

        @Override
        public void onTopFilterTagClicked(int pos) {
            mStatisticsPresenter.triggerReportTopFilterClickEvent(pos);
        }
    };

    private IABTestInfoListener mTestInfoListener = new IABTestInfoListener() {
        @Override
        public void onComplete(SearchList.ABTestInfo testInfo) {
            // Stores the test info returned with list results in the statistics presenter.
            mStatisticsPresenter.updateTestId(testInfo);
        }
    };

    /**
     * 列表运营配置课程刷新监听
     */
    private ICourseRefreshListener mCourseRefreshListener = new ICourseRefreshListener() {
        @Override
        public void onRefreshed() {
            // A refresh of operationally configured courses starts a new session flow id for the
            // reports.
            mStatisticsPresenter.updateSessionFlowId();
        }
    };

    /**
     * 添加实验id到请求中
     */
    private void addABTestRequest(Bundle bundle) {
        // Null means the intent had no extras, and the trace id is then left unset.
        if (null == bundle) {
            return;
        }

        String key = bundle.getString("string_key");
        String testId;

        // The bundle passed in is mTotalRequestBundle itself, so this tests the key just copied
        // from the intent. An absent or empty key selects the category list trace id; any text
        // selects the search list trace id.
        if (TextUtils.isEmpty(key)) {
            testId = TraceId.Category_course_list.toString();
        } else {
            testId = TraceId.Search_course_list.toString();
        }

        mTotalRequestBundle.putString("string_trace_id", testId);
    }

    /**
     * Rebuilds mTotalRequestBundle in place from the intent's string extras and returns that same
     * object, or null when there are no extras. It calls setViewStyle, hideSearchPage and
     * CategoryPage methods, so the action bar, the presenters and both pages must already exist.
     */
    private Bundle getBundleByIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return null;
        }

        String key = bundle.getString("key");
        mDefaultSearchWorld = bundle.getString("index_key");

        // Every numeric extra arrives as a string, and -1 means absent, so each >= 0 test below
        // copies only values the caller supplied. Example: mt "3" with no st puts uint32_mt 3 into
        // both bundles and no uint32_st.
        int mt = getIntFromBundle(bundle, "mt");
        int st = getIntFromBundle(bundle, "st");
        int tt = getIntFromBundle(bundle, "tt");
        int sort = getIntFromBundle(bundle, "sort");
        int maxprice = getIntFromBundle(bundle, "maxpricecent");
        int minprice = getIntFromBundle(bundle, "minpricecent");
        int starttime = getIntFromBundle(bundle, "starttime");
        int endtime = getIntFromBundle(bundle, "endtime");
        int page = getIntFromBundle(bundle, "page");
        int count = getIntFromBundle(bundle, "count");
        // 主tab id
        String tabId = bundle.getString("tabid");
        // 多分类
        String cids = bundle.getString("cids");

        mTabTitle = bundle.getString("tabtitle");

        // Clearing drops keys left by an earlier intent. mTempCourseBundle is not cleared, so its
        // mt, st and tt keep older values unless they are overwritten here.
        mTotalRequestBundle.clear();
        if (!TextUtils.isEmpty(key)) {
            mTotalRequestBundle.putString("string_key", key);
        }

        if (sort >= 0) {
            mTotalRequestBundle.putInt("uint32_sort", sort);
        }

        // Only the three category ids go into mTempCourseBundle, which onKeyDown later copies over
        // the full request.
        if (mt >= 0) {
            mTotalRequestBundle.putInt("uint32_mt", mt);
            mTempCourseBundle.putInt("uint32_mt", mt);
        }

        if (st >= 0) {
            mTotalRequestBundle.putInt("uint32_st", st);
            mTempCourseBundle.putInt("uint32_st", st);
        }

        if (tt >= 0) {
            mTotalRequestBundle.putInt("uint32_tt", tt);
            mTempCourseBundle.putInt("uint32_tt", tt);
        }

        if (maxprice >= 0) {
            mTotalRequestBundle.putInt("uint32_maxpricecent", maxprice);
        }

        if (minprice >= 0) {
            mTotalRequestBundle.putInt("uint32_minpricecent", minprice);
        }

        if (page >= 0) {
            mTotalRequestBundle.putInt("uint32_page", page);
        }

        if (count >= 0) {
            mTotalRequestBundle.putInt("uint32_count", count);
        }

        if (starttime >= 0) {
            // The uint64 keys still receive int values, within the range getIntFromBundle can
            // parse.
            mTotalRequestBundle.putInt("uint64_starttime", starttime);
        }

        if (endtime >= 0) {
            mTotalRequestBundle.putInt("uint64_endtime", endtime);
        }

        // A non-empty tab id selects the title-only style, which shows mTabTitle as read above.
        // Without a tab id the search bar style is used.
        if (tabId != null && !tabId.isEmpty()) {
            mTotalRequestBundle.putString("string_tabid", tabId);
            setViewStyle(STYLE_ONLYSHOWLIST);
        } else {
            setViewStyle(STYLE_SERRCH);
        }

        if (cids != null && !cids.isEmpty()) {
            mTotalRequestBundle.putString("string_cids", cids);
        }

        int fromSearch = getIntFromBundle(bundle, "fromsearch");

        // Coming from search resets the saved category to the top level by dropping st and tt,
        // then swaps back to the list.
        if (fromSearch == 1) {
            mTempCourseBundle.putInt("uint32_mt", 0);    // 0-全部
            mTempCourseBundle.remove("uint32_st");
            mTempCourseBundle.remove("uint32_tt");
            hideSearchPage();
        }

        // The raw intent bundle is passed here, not the request bundle, so the page sees the
        // original extra names.
        mCategoryPage.updateBtnByBundle(bundle);
        mCategoryPage.updateCourseBundleBySearchKey(bundle);

        return mTotalRequestBundle;
    }

    /**
     * Returns -1 when the bundle is null, the key is missing or its value is not a String.
     * Otherwise it parses the string: "5" gives 5, and a non-numeric string throws
     * NumberFormatException. A stored "-1" looks the same as an absent key.
     */
    private int getIntFromBundle(Bundle bundle, String key) {
        int index = -1;
        if (bundle == null) {
            return index;
        }

        if (!bundle.containsKey(key)) {
            return index;
        }

        String ret = bundle.getString(key);

        if (ret != null) {
            index = Integer.parseInt(ret);
        }

        return index;
    }

    @SuppressWarnings("deprecation")
    private DisplayImageOptions getPicOpt() {
        DisplayImageOptions picOpt = null;

        picOpt = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();

        return picOpt;
    }

    private void hideSearchPage() {
        // The shown flag is cleared at once, so the next showSearchPage reports page info again.
        // The view swap is posted to the edit text and runs after the current UI work.
        mStatisticsPresenter.setSearchDropListShown(false);
        mSearchKeyEditText.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("search", "hide search page");
                mSearchPage.setVisibility(View.INVISIBLE);
                mCategoryPage.setVisibility(View.VISIBLE);
                mCampaignPresenter.setVisibility(View.VISIBLE);
                // Every return to the list requests campaign info and the course list again, then
                // hides the keyboard.
                mCampaignPresenter.requestCampaignInfo();
                mCategoryPage.updateCourseList();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchKeyEditText.getWindowToken(), 0);
            }
        });

    }

    /**
     * Builds the custom action bar and caches its child views. The title comes from the SDK's own
     * resource ids rather than the app's.
     */
    private void initActionBar() {
        mActionBar = new CustomActionBar(this);
        mActionbarView = (LinearLayout) mActionBar.setContentViewById(R.layout.actionbar_categorydetail);
        mSearchKeyEditText = (EditText) mActionbarView.findViewById(R.id.searchkey);
        mSearchKeyEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mCancelBtn = (TextView) mActionbarView.findViewById(R.id.doback);
        mClearSearchKeyBtnImg = (ImageView) mActionbarView.findViewById(R.id.searcheditclear);
        mBackBtn = (ImageButton) mActionbarView.findViewById(R.id.action_bar_back);
        mActionbarTitle = mActionbarView.findViewById(com.tencent.kcsdk.R.id.action_bar_title);
        mSearchBarContainer = (LinearLayout) mActionbarView.findViewById(R.id.search_bar_container);
        setActionBar(mActionBar);
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();
        initActionBarEvent();
    }

    private void initActionBarEvent() {
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (mSearchKeyEditText != null) {
            // Focus on the search box is the way into search mode: it shows the search page,
            // starts suggestions on the root view and closes an open filter drawer.
            mSearchKeyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showSearchPage();
                        mSearchSuggestTips.start(v.getRootView());
                        if (drawerLayout.isDrawerOpen(Gravity.END)) {
                            drawerLayout.closeDrawer(Gravity.END);
                        }
                    }
                }
            });

            mSearchKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    LogUtils.d("search", "click search");
                    isClickSearchBtn = true;
                    String searchKey = mSearchKeyEditText.getText().toString();
                    // An empty box searches the hint instead, which may be the default search
                    // word. If the hint is still the generic seachhint string, an empty key is
                    // searched.
                    if (searchKey.isEmpty()) {
                        searchKey = mSearchKeyEditText.getHint().toString();
                        if (TextUtils.equals(getString(R.string.seachhint), searchKey)) {
                            searchKey = "";
                        }
                    }
                    // A new session id is taken first. The report then says whether suggestions
                    // were listed and, if so, which keywords they held.
                    mStatisticsPresenter.updateSessionId();
                    if (mSearchSuggestTips.getSuggestItems().isEmpty()) {
                        mStatisticsPresenter.triggerReportSuggestionSearchEvent(searchKey, false, "");
                    }
                    else {
                        mStatisticsPresenter.triggerReportSuggestionSearchEvent(searchKey, true,
                                mSearchSuggestTips.getSuggestKeywords());
                    }
                    mCategoryPage.clearFilter();
                    mSearchPage.search(searchKey);

                    // Returning true consumes the action, so the keyboard does not handle it
                    // further.
                    return true;
                }
            });
            mSearchKeyEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mClearSearchKeyBtnImg != null) {
                        // The clear icon is shown only while the box holds text.
                        mClearSearchKeyBtnImg.setVisibility(editable.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);

                        // 如果搜索框为空，则切换为分类搜索
                        if (editable.toString().isEmpty()) {
                            mTotalRequestBundle.putString("string_key", "");
                        }
                    }
                }
            });
            mSearchKeyEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only the first touch is reported. Returning false lets the edit text still
                    // handle the touch and take focus.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mStatisticsPresenter.triggerReportSearchEvent();
                    }
                    return false;
                }
            });
        }

        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("search", "click back");
                    finish();
                }
            });
        }

        if (mClearSearchKeyBtnImg != null) {
            mClearSearchKeyBtnImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("search", "click clear");
                    // Setting empty text also fires afterTextChanged, which sets string_key to
                    // empty as well.
                    mSearchKeyEditText.setText("");
                    mTotalRequestBundle.putString("string_key", "");
                }
            });
        }

    }

    /**
     * Uses the index_key hint from the intent if there is one. Otherwise it asks the server for a
     * default word, which arrives on the UI handler at mICSRequestListener.
     */
    private void initDefaultKeywords() {
        // 拿到了默认值，也就无需再请求一次默认搜索词
        if (!TextUtils.isEmpty(mDefaultSearchWorld)) {
            mSearchKeyEditText.setHint(mDefaultSearchWorld);
            return;
        }

        EduSearch.GetDefaultSearchWordReq getDefaultSearchWordReq = new EduSearch.GetDefaultSearchWordReq();
        WnsRequest wnsReq = new WnsRequest<>(AuthType.EitherAuth,
                "GetDefaultSearchWord", getDefaultSearchWordReq, EduSearch.GetDefaultSearchWordRsp.class);
        if (mICSRequestListener == null) {
            EduLog.e(TAG, "mICSRequestListener is null");
        }
        ProtocolManager.getInstance().executeWithCache(wnsReq, mICSRequestListener, EduFramework.getUiHandler(), 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that the drawer views can be read before
        // setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_categorydetail, null);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        filterDrawer = view.findViewById(R.id.right_drawer);
        setContentView(view);
        setupDrawer();
        // From here the order matters: the action bar and the presenters must exist before
        // getBundleByIntent runs, because it calls setViewStyle and hideSearchPage.
        initActionBar();
        AndroidBug5497Workaround.assistActivity(this);
        mHideSearchPageOnFinish = false;
        hasReport = true;
        initPresenter();

        mCategoryPage = (CategoryPage) findViewById(R.id.category_page);
        mCategoryPage.setCategoryPageListener(mCategoryPageListener);
        mCategoryPage.setTestInfoListener(mTestInfoListener);
        mCategoryPage.setCourseRefreshListener(mCourseRefreshListener);
        // Hands over the two bundle objects; getBundleByIntent later refills these same objects
        // rather than replacing them.
        mCategoryPage.setBundle(mTotalRequestBundle, mTempCourseBundle);
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        // The page starts in the loading state until CategoryPage reports success or failure.
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                mCategoryPage.refreshListView();
            }
        });

        mSearchPage = (SearchPage) findViewById(R.id.search_page);
        mSearchPage.setSearchPageListener(mSearchPageListener);
        mSearchSuggestTips = new SearchSuggestTips();
        mSearchSuggestTips.setSuggestTipsListener(mSuggestTipsListener);
        mSearchOPImageView = (GifImageViewExt) findViewById(R.id.search_operational_position);

        Intent intent = getIntent();
        Bundle bundle = getBundleByIntent(intent);

        if (bundle != null) {
            addABTestRequest(bundle);

            // The search text is read back from the request bundle, where getBundleByIntent stored
            // the key extra as string_key.
            String searchKey = bundle.getString("string_key");
            if (searchKey != null) {
                mSearchKeyEditText.setText(searchKey);
            }
        }

        // A numeric showsearch extra opens search. Otherwise the list is loaded, and finish will
        // first step back from search to the list.
        if (isShowSearch(intent)) {
            showSearchPage();
        } else {
            mCategoryPage.refreshCourseList(bundle);
            hideSearchPage();
            mHideSearchPageOnFinish = true;
        }
        // The hint and banner data are requested last, after the intent may have supplied
        // index_key.
        initDefaultKeywords();
        initSearchOperationalPosition();
    }

    private void initPresenter() {
        mStatisticsPresenter = new CategoryStatisticsPresenter(this);
        mCampaignPresenter = new ListPageCampaignPresenter(this);
        // The campaign presenter draws into the window's content root.
        mCampaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(
                android.R.id.content));
    }

    @Override
    public boolean isReportDelay() {
        return true;
    }

    private void setupDrawer() {
        // Locked closed so it cannot be swiped open; each close puts this lock back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The keyboard is hidden as soon as the drawer starts settling, whether opening or
                // closing.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    AndroidUtil.hideInput(CategoryDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCategoryPage != null) {
            mCategoryPage.onDestory();
        }
        if (mCampaignPresenter != null) {
            mCampaignPresenter.onDestroy();
        }

        if (mSearchOPImageView != null) {
            mSearchOPImageView.destroyDrawingCache();
        }
        // 解引用，置空
        mICSRequestListener = null;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // When CategoryPage consumes back, the saved category keys overwrite those in the full
        // request. For example, after coming from search, uint32_mt returns to 0 with st and tt
        // left as they were in the full request. The key event is then consumed.
        if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mCategoryPage.handleBackKeyEvent()) {
                if (mTotalRequestBundle != null) {
                    mTotalRequestBundle.putAll(mTempCourseBundle);
                }
                return true;
            }
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public void finish() {
        // Each call does one step: it hides a shown search page when allowed, else closes the open
        // drawer, else really finishes. Back or cancel may therefore need more than one press.
        AndroidUtil.hideInput(this);
        if (mHideSearchPageOnFinish && mSearchPage.isShown()) {
            hideSearchPage();
            mSearchSuggestTips.stop();
        } else if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getBundleByIntent clears and refills the same bundle. The assignment keeps that object,
        // and keeps the current (cleared) bundle when the new intent has no extras.
        mTotalRequestBundle.clear();

        Bundle bundle = getBundleByIntent(intent);
        mTotalRequestBundle = bundle != null ? bundle : mTotalRequestBundle;
        if (bundle != null) {
            addABTestRequest(bundle);

            // The search text and the course list follow the new request.
            mSearchKeyEditText.setText(mTotalRequestBundle.getString("string_key"));
            mCategoryPage.refreshCourseList(mTotalRequestBundle);
        }
        // The expanded list view is collapsed for every new intent.
        mCategoryPage.hideExpandListView();

        if (isShowSearch(intent)) {
            showSearchPage();
        } else {
            hideSearchPage();
            mSearchSuggestTips.stop();
            mHideSearchPageOnFinish = true;
            // The list is marked as refreshing unless a refresh is already running.
            if(!mCategoryPage.isCourseListRefreshing()) {
                mCategoryPage.setCourseListrefreshing();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // One search action produces one search path entry. Otherwise a course list entry is
        // pushed only while the search page is not visible.
        if (isClickSearchBtn) {
            isClickSearchBtn = false;
            UserActionPathReport.pushPath("search");
        } else {
            if (mSearchPage == null || mSearchPage.getVisibility() != View.VISIBLE) {
                UserActionPathReport.pushPath("courselist");
            }
        }
    }

    private boolean isShowSearch(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return false;
        }

        // Any showsearch value of 0 or more counts, and the result is also kept for getListType.
        isEnterFromSearch = getIntFromBundle(bundle, "showsearch") >= 0;

        return (getIntFromBundle(bundle, "showsearch") >= 0);
    }

    private void showSearchPage() {
        // The presenter flag makes the page info report once per show; hideSearchPage resets it.
        if (!mStatisticsPresenter.isSearchDropListShown()) {
            mStatisticsPresenter.setSearchDropListShown(true);
            mStatisticsPresenter.triggerReportCustomPageInfo(mTotalRequestBundle);
        }
        // isShown also needs visible ancestors. When the page is already shown, only focus is
        // requested.
        if (!mSearchPage.isShown()) {
            LogUtils.d("search", "show search page");
            mSearchPage.setVisibility(View.VISIBLE);
            mCategoryPage.setVisibility(View.GONE);
            mCampaignPresenter.setVisibility(View.GONE);
        }
        if (mSearchKeyEditText != null) {
            mSearchKeyEditText.requestFocus();
        }
    }

    public String getListType() {
        if (isEnterFromSearch) {
            return "search";
        } else {
            return "cate";
        }
    }

    /**
     * 设置视图显示的状态：显示列表或者显示搜索页面
     *
     * @param style
     */
    public void setViewStyle(int style) {
        // The style is stored before the views change. A value other than the two constants
        // changes only mStyle.
        mStyle = style;
        if (mStyle == STYLE_ONLYSHOWLIST) {
            mSearchKeyEditText.setVisibility(View.GONE);
            mSearchBarContainer.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mActionbarTitle.setVisibility(View.VISIBLE);
            mCategoryPage.setCategoryToolbarVisible(false);

            mBackBtn.setVisibility(View.VISIBLE);
            // Shows mTabTitle, so it must be set before this call, as getBundleByIntent does.
            mActionbarTitle.setText(mTabTitle);

        } else if (mStyle == STYLE_SERRCH) {
            mSearchKeyEditText.setVisibility(View.VISIBLE);
            mSearchBarContainer.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.VISIBLE);
            mActionbarTitle.setVisibility(View.GONE);
            mCategoryPage.setCategoryToolbarVisible(true);

            mBackBtn.setVisibility(View.GONE);
        }
    }

    private void initSearchOperationalPosition() {
        LogUtils.d(TAG, "initSearchOperationalPosition");
        SearchOperationalPositionMgr.getInstance().requestData();
    }

    private void showSearchOperationalPosition() {
        // 查找关键词
        String keyword = mSearchKeyEditText.getText().toString();
        final SearchOperationalPositionMgr.OperationalPosition op = SearchOperationalPositionMgr.getInstance().getInfoByKeyword(keyword);
        if (op == null || mSearchOPImageView == null) {
            LogUtils.e(TAG, "not found keyword: %s", keyword);
            mSearchOPImageView.setVisibility(View.GONE);
            return;
        }

        LogUtils.e(TAG, "found keyword: %s", keyword);
        LogUtils.e(TAG, "OperationalPosition: -%s, -%s, -%s, -%s,", op.mID, op.mImageUrl,
                op.mType, op.mValue);

        // A URL without an http or https scheme, such as one starting with //, gets https: in
        // front. This changes the shared op object itself.
        if (!op.mImageUrl.startsWith("https://")
                && !op.mImageUrl.startsWith("http://")) {
            op.mImageUrl = "https:" + op.mImageUrl;
        }

        ImageLoader.getInstance().loadImage(op.mImageUrl, getPicOpt(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LogUtils.e(TAG, "loading Started");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtils.e(TAG, "loading image fail");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The file is read from the disk cache so that GIFs can play from disk.
                // inJustDecodeBounds fills only outMimeType and the size, not the pixels.
                File file = ImageLoader.getInstance().getDiskCache().get(imageUri);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                String type = options.outMimeType;
                mSearchOPImageView.setImageDrawable(null);

                // A mime type ending in gif plays the file as an animation; anything else shows
                // the decoded bitmap.
                if (type.endsWith("gif")) {
                    mSearchOPImageView.destroyDrawingCache();
                    mSearchOPImageView.initGif(file);
                } else {
                    mSearchOPImageView.setImageBitmap(loadedImage);
                }
                mSearchOPImageView.setVisibility(View.VISIBLE);
                mStatisticsPresenter.triggerReportBannerExposureEvent();

                LogUtils.e(TAG, "loading image success");
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.e(TAG, "loading image Cancelled");
            }
        });

        mSearchOPImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is reported only when there is a type and a non-empty value.
                if (op.mType == null || op.mValue.isEmpty()) {
                    LogUtils.e(TAG, "op.mType == null || op.mValue.isEmpty()");
                    return;
                }

                mStatisticsPresenter.triggerReportBannerClickEvent();
                // The type picks the target: course id, package id or web link. Any other type is
                // only logged.
                switch (op.mType) {
                    case "course": { // 跳转 课程详情
                        // 课程id
                        // 跳精品课详情页
                        CourseDetailExtraInfo courseDetailExtraInfo = new
                                CourseDetailExtraInfo();
                        courseDetailExtraInfo.courseId = op.mValue;
                        courseDetailExtraInfo.source = 26;
                        CourseDetailActivity.startActivity(courseDetailExtraInfo);
                        break;
                    }
                    case "coursePackage": { // 跳转 课程包详情
                        // 课程包id
                        // 跳课程包详情页
                        PackageDetailActivity.startPackageDetailActivity(CategoryDetailActivity
                                .this, op.mValue, 26);
                        break;
                    }
                    case "link": { // url地址
                        // 跳转链接
                        if (!op.mValue.startsWith("https://")
                                && !op.mValue.startsWith("http://")) {
                            op.mValue = "https:" + op.mValue;
                        }


                        WebOpenUrlActivity.start(CategoryDetailActivity.this, op.mValue);
                        break;
                    }
                    default:
                        LogUtils.e(TAG, "mSearchOPImageView on click type error");
                        break;
                }

            }
        });
    }

    public String getSearchKey() {
        // Returns empty before the action bar has been built.
        if (mSearchKeyEditText == null) {
            return "";
        }
        return mSearchKeyEditText.getText().toString();
    }
}
