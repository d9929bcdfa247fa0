/*
 * Connects a search EditText to a suggestion list. Typing shows the list and, after a 200 ms
 * debounce on the UI-thread handler, requests up to 10 suggestions for the typed text. Each
 * response replaces the adapter data. Tapping a suggestion writes it into the EditText; a flag set
 * just before that write makes the resulting text change hide the list and report the chosen text
 * to the listener instead of requesting again. start must run with a view containing both widgets
 * before anything else, and stop detaches the text watcher.
 */
package com.tencent.edu.module.categorydetail.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursenametips.pbcoursenametips;
import com.tencent.pbsearchlist.SearchList;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestTips
{
    public interface ISuggestTipsListener
    {
        /**
         * categoryEnough receives the tapped suggestion's match_type. searchId receives the
         * comma-joined texts of the suggestions that were shown.
         */
        void onSuggestTipsSelected(String categoryKeyword, String searchId, int categoryEnough);
    }

    /**
     * The most recent response list, replaced by reference on each update. getSuggestKeywords and
     * getSuggestItems read it.
     */
    private List<SearchList.QuerySearchSuggestRsp.SuggestItem> mSuggestItems = new ArrayList<SearchList.QuerySearchSuggestRsp.SuggestItem>();
    private RecyclerView mSuggestTipsContainer;
    private EditText mSearchKeyEditText;
    private TextWatcher mSearchKeyEditTextWatcher;
    /**
     * Shared by the watcher, the item click and the delayed runnable. It holds either the latest
     * typed text or the tapped suggestion's text.
     */
    private String mRequestKeyword;
    private SearchSuggestTipsMgr mSearchSuggestTipsMgr;
    private SearchSuggestAdapter mSuggestAdapter;
    private ISuggestTipsListener mSuggestTipsListener;
    /**
     * Set by an item click right before setText, and cleared by the next onTextChanged. It marks
     * that text change as a selection rather than typing.
     */
    private boolean mIsSearchCourseTips;
    private int mMatchType;

    /**
     * mRequestKeyword is read when the runnable runs, not when it is posted, so the request always
     * uses the newest text.
     */
    private Runnable mRequestRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mSearchSuggestTipsMgr.searchSuggestData(mRequestKeyword);
        }
    };

    public void setSuggestTipsListener(ISuggestTipsListener l) {
        mSuggestTipsListener = l;
    }

    public void start(View view)
    {
        // Both lookups assume the given view contains these ids. The adapter must exist before any
        // listener below touches it.
        mSearchKeyEditText = view.findViewById(R.id.searchkey);

        mSuggestTipsContainer = view.findViewById(R.id.suggesttips_container);
        mSuggestTipsContainer.setLayoutManager(new LinearLayoutManager(view.getContext()));

        mSuggestAdapter = new SearchSuggestAdapter(mSuggestTipsContainer);
        mSuggestTipsContainer.setAdapter(mSuggestAdapter);

        mSearchSuggestTipsMgr = new SearchSuggestTipsMgr();
        mSearchSuggestTipsMgr.setSuggestItemsListener(new ISuggestItemsListener()
        {
            @Override
            public void onSuggestItemsUpdated(List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems)
            {
                LogUtils.d("search", "got suggest item tips %d", suggestItems.size());

                // mSuggestItems is kept pointing at the same list handed to the adapter, so
                // reported keywords match the rows on screen.
                mSuggestAdapter.getData().clear();
                mSuggestAdapter.setData(suggestItems);
                mSuggestItems = suggestItems;
                mSuggestAdapter.notifyDataSetChanged();
            }
        });

        mSuggestAdapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<SearchList.QuerySearchSuggestRsp.SuggestItem>()
        {
            @Override
            public void onItemClick(View itemView, SearchList.QuerySearchSuggestRsp.SuggestItem searchSuggestItem, int position, int clickKind)
            {
                String categoryKeyword = searchSuggestItem.content.get();
                mRequestKeyword = categoryKeyword;
                mMatchType = searchSuggestItem.match_type.get();
                // The flag must be set before setText, because setText notifies the TextWatcher
                // synchronously.
                mIsSearchCourseTips = true;

                mSearchKeyEditText.setText(categoryKeyword);
                // Moves the cursor to the end of the inserted suggestion.
                if (!TextUtils.isEmpty(categoryKeyword))
                    mSearchKeyEditText.setSelection(categoryKeyword.length());

            }
        });

        mSearchKeyEditTextWatcher = new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                LogUtils.d("search", "text changed, before=%d, count=%d", before, count);
                if (mIsSearchCourseTips)
                {
                    // Hides the list and reports the selection, using the stored keyword and match
                    // type rather than the text argument.
                    mIsSearchCourseTips = false;
                    hideSuggestTipsContainer();
                    hideSuggestTipsContainer();
                    searchCourse(mRequestKeyword, getSuggestKeywords(), mMatchType);
                }
                else
                {
                    // Clearing the text only hides the list. A request already posted by
                    // requestSuggestTips is not removed here.
                    if (TextUtils.isEmpty(s))
                    {
                        hideSuggestTipsContainer();
                    }
                    else
                    {
                        showSuggestTipsContainer();
                        mRequestKeyword = s.toString();
                        // The adapter gets the new keyword right away, so rows bound from now on
                        // highlight the latest typed text.
                        mSuggestAdapter.setKeyword(mRequestKeyword);
                        requestSuggestTips();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
            }
        };
        mSearchKeyEditText.addTextChangedListener(mSearchKeyEditTextWatcher);
    }

    /**
     * Hides the list and detaches the watcher. Calling start again creates a fresh adapter,
     * manager and watcher.
     */
    public void stop()
    {
        hideSuggestTipsContainer();

        if (mSearchKeyEditText != null)
        {
            mSearchKeyEditText.removeTextChangedListener(mSearchKeyEditTextWatcher);
        }
    }

    private void searchCourse(String keyword, String searchId, int categoryEnough) {
        if (mSuggestTipsListener != null) {
            mSuggestTipsListener.onSuggestTipsSelected(keyword, searchId, categoryEnough);
        }
    }

    /**
     * Joins the content of every stored suggestion with commas and strips the trailing comma. For
     * "java" and "python" the builder holds "java,python,", and the result is "java,python". With
     * no items there is no comma, and "" is returned.
     */
    public String getSuggestKeywords() {
        StringBuilder suggestId = new StringBuilder();
        if (mSuggestItems != null && mSuggestItems.size() > 0) {
            for (SearchList.QuerySearchSuggestRsp.SuggestItem suggestItem : mSuggestItems) {
                suggestId.append(suggestItem.content.get()).append(",");
            }
        }
        String result = suggestId.toString();
        int lastComma = result.lastIndexOf(",");
        if (lastComma < 0) {
            return result;
        }
        result = result.substring(0, lastComma);
        return result;
    }

    public List<SearchList.QuerySearchSuggestRsp.SuggestItem> getSuggestItems() {
        return mSuggestItems;
    }

    private void hideSuggestTipsContainer()
    {
        // isShown is also false when an ancestor is hidden, so in that case nothing is hidden.
        // INVISIBLE keeps the list's layout space.
        if (mSuggestTipsContainer != null && mSuggestTipsContainer.isShown())
        {
            LogUtils.d("search", "hide suggest tips container");
            mSuggestTipsContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showSuggestTipsContainer()
    {
        if (mSuggestTipsContainer != null && !mSuggestTipsContainer.isShown())
        {
            LogUtils.d("search", "show suggest tips container");
            mSuggestTipsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void requestSuggestTips()
    {
        // Debounce: each call drops the pending request and reposts it 200 ms later. Typing "abc"
        // quickly therefore sends one request, for "abc".
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRequestRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRequestRunnable, 200);
    }

    /**
     * Builds and sends the protobuf requests. Results are delivered only through the listener
     * fields, and a missing listener drops them silently.
     */
    private class SearchSuggestTipsMgr
    {
        private String mKeyword;
        private ICourseNameTipsMgrListener mCourseNameTipsMgrListener;
        private ISuggestItemsListener mSuggestItemsListener;

        /**
         * Uses mKeyword, which requestData must set before calling this.
         */
        private pbcoursenametips.MixCourseNameTipsReq getRequestBody()
        {
            pbcoursenametips.MixCourseNameTipsReq req = new pbcoursenametips.MixCourseNameTipsReq();
            req.string_keyword.set(mKeyword);
            return req;
        }

        /**
         * Asks for the first page (page 0) with at most 10 items.
         */
        private SearchList.QuerySearchSuggestReq getSuggestRequestBody(String pKeyword) {
            SearchList.QuerySearchSuggestReq req = new SearchList.QuerySearchSuggestReq();
            req.text.set(pKeyword);
            req.page.set(0);
            req.count.set(10);
            return req;
        }

        public void requestData(String keyword)
        {
            mKeyword = keyword;

            PBMsgHelper pbDataHelper = new PBMsgHelper();
            // Sends MixCourseNameTips without auth. The courses go to mCourseNameTipsMgrListener,
            // but only when the body exists and the result code is 0.
            pbDataHelper.getPBData(PBMsgHelper.MsgType.MsgType_WithoutAuth, "MixCourseNameTips", getRequestBody(), 60L,
                    new ListDataCacheCallBack.IDataCacheResultCallBack()
                    {
                        @Override
                        public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam)
                        {
                            pbcoursenametips.MixCourseNameTipsRsp rsp = new pbcoursenametips.MixCourseNameTipsRsp();

                            byte[] body = resultParam.mRspBody;
                            // No body means no listener call, so the UI keeps its previous state.
                            if (body == null)
                            {
                                return;
                            }

                            try
                            {
                                // A parse error is only printed. The result-code check below still
                                // runs on whatever was merged.
                                rsp.mergeFrom(body);
                            }
                            catch (InvalidProtocolBufferMicroException e)
                            {
                                e.printStackTrace();
                            }

                            // A nonzero result code is treated as failure, and nothing is
                            // delivered.
                            if (rsp.head.uint32_result.get() != 0)
                            {
                                return;
                            }

                            List<PbCourseGeneral.MixCourseSimpleInfo> courses = rsp.courses.get();

                            if (mCourseNameTipsMgrListener != null)
                            {
                                mCourseNameTipsMgrListener.onCourseNameTipsUpdated(courses);
                            }
                        }
                    });
        }

        public void searchSuggestData(String pKeyword) {
            mKeyword = pKeyword;

            PBMsgHelper pbDataHelper = new PBMsgHelper();
            EduLog.i("QuerySearchSuggest", "keyword:"+mKeyword);
            // Same flow as requestData, but for QuerySearchSuggest. Valid items are handed to
            // mSuggestItemsListener, which start points at the adapter.
            pbDataHelper.getPBData(PBMsgHelper.MsgType.MsgType_WithoutAuth, "QuerySearchSuggest", getSuggestRequestBody(mKeyword), 60L,
                    new ListDataCacheCallBack.IDataCacheResultCallBack()
                    {
                        @Override
                        public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam)
                        {
                            SearchList.QuerySearchSuggestRsp rsp = new SearchList.QuerySearchSuggestRsp();

                            byte[] body = resultParam.mRspBody;
                            if (body == null)
                            {
                                return;
                            }

                            try
                            {
                                rsp.mergeFrom(body);
                            }
                            catch (InvalidProtocolBufferMicroException e)
                            {
                                e.printStackTrace();
                            }

                            // A nonzero result code leaves the currently shown suggestions
                            // untouched.
                            if (rsp.head.uint32_result.get() != 0)
                            {
                                return;
                            }

                            List<SearchList.QuerySearchSuggestRsp.SuggestItem> pSuggestItems = rsp.items.get();

                            if (mSuggestItemsListener != null)
                            {
                                mSuggestItemsListener.onSuggestItemsUpdated(pSuggestItems);
                            }
                        }
                    });
        }

        public void setCourseNameTipsMgrListener(ICourseNameTipsMgrListener l)
        {
            mCourseNameTipsMgrListener = l;
        }

        public void setSuggestItemsListener(ISuggestItemsListener l)
        {
            mSuggestItemsListener = l;
        }
    }

    private interface ICourseNameTipsMgrListener
    {
        void onCourseNameTipsUpdated(List<PbCourseGeneral.MixCourseSimpleInfo> courses);
    }

    /**
     * Receives the raw suggestion list from each successful response.
     */
    private interface ISuggestItemsListener
    {
        void onSuggestItemsUpdated(List<SearchList.QuerySearchSuggestRsp.SuggestItem> suggestItems);
    }
}
