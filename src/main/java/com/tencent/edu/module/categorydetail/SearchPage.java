/*
 * A search screen view that shows hot search words fetched from a server and up to eight recent
 * keywords stored in UserDB. Construction inflates the layout, starts the hot-word request, then
 * loads history from eight fixed storage keys. Hot words arrive through SearchDataMgr's callback,
 * which posts a UI-thread rebuild of the FlowLayout. Every search (a tapped hot word, a tapped
 * history row, or search()) goes through jumpToSearchResultPage, which opens the result page and
 * moves the keyword to the front of history. The optional listener is told about taps and clears.
 */
package com.tencent.edu.module.categorydetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbhotsearch.pbhotsearch;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Both constructors run init(), so the views exist before history is loaded or hot words arrive.
 */
public class SearchPage extends RelativeLayout {
    // 热搜词
    private FlowLayout mFlowLayout;
    private RelativeLayout mRootView;
    private ISearchDataEvt mSearchDataEvt;
    private SearchDataMgr mDataMgr;

    // 搜索历史
    private View mSearchHistoryLayout;
    private ListView mSearchHistoryContainer;
    /**
     * Fixed UserDB keys where slot i holds the i-th most recent keyword and an empty string marks
     * an unused slot; its length of eight bounds the history.
     */
    private final String[] mHistorys = new String[]{"SEARCH_HISTORY_1", "SEARCH_HISTORY_2", "SEARCH_HISTORY_3", "SEARCH_HISTORY_4", "SEARCH_HISTORY_5", "SEARCH_HISTORY_6", "SEARCH_HISTORY_7", "SEARCH_HISTORY_8"};
    /**
     * In-memory history, newest first, read by the adapter and copied back into the mHistorys
     * slots after each change.
     */
    private final ArrayList<String> mHistoryList = new ArrayList<String>();

    /**
     * Blanks all eight slots in storage and empties the list, then hides the history section and
     * refreshes the rows; the listener is notified last.
     */
    private void clearSearchHistory() {
        int i = 0;
        for (i = 0; i < mHistorys.length; i++) {
            UserDB.writeGlobalValue(mHistorys[i], "");
        }

        if (mHistoryList != null) {
            mHistoryList.clear();
        }

        if (mSearchHistoryAdapter != null) {
            mSearchHistoryLayout.setVisibility((mHistoryList == null || mHistoryList.isEmpty()) ? View.GONE : View.VISIBLE);
            mSearchHistoryAdapter.notifyDataSetChanged();
        }

        if (mSearchPageListener != null) {
            mSearchPageListener.onClearHistory();
        }
    }

    private SearchHistoryAdapter mSearchHistoryAdapter;
    private View mClearItemLayout;

    /**
     * Shows mHistoryList as recycled rows; each bind refreshes the ViewHolder's position so the
     * click handlers act on the row's current item.
     */
    private class SearchHistoryAdapter extends BaseAdapter {
        private Context mContext;

        public SearchHistoryAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Capped at eight to match the number of storage slots.
            if (mHistoryList.size() > 8) {
                return 8;
            }
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions yield an empty string instead of throwing.
            return position < mHistoryList.size() ? mHistoryList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;

            // Listeners are attached only when a row is created; they read the holder from the
            // view tag at click time, so recycled rows need no new listeners.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.view_searchhistory_item, null);
                holder.historyTextView = (TextView) view.findViewById(R.id.historyKey);

                holder.cancelItemView = (ImageButton) view.findViewById(R.id.cancel_view);
                holder.cancelItemView.setTag(holder);
                holder.cancelItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position was stored by the latest bind; deleting row 2 of 5 removes
                        // that item and leaves 4.
                        int pos = ((ViewHolder) v.getTag()).position;
                        if (mHistoryList == null || pos >= mHistoryList.size()) {
                            return;
                        }

                        mHistoryList.remove(pos);
                        // Rewrites every slot from the shortened list: with 3 items left, slots 0
                        // to 2 get keywords and slots 3 to 7 become empty.
                        for (int i = 0; i < mHistorys.length; i++) {
                            UserDB.writeGlobalValue(mHistorys[i], i < mHistoryList.size() ? mHistoryList.get(i) : "");
                        }
                        if (mHistoryList.isEmpty()) {
                            mSearchHistoryLayout.setVisibility(GONE);
                        }

                        notifyDataSetChanged();
                    }
                });

                holder.normalItemLayout = view.findViewById(R.id.normalItem);

                view.setTag(holder);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        TextView textView = viewHolder.historyTextView;
                        if (textView != null) {
                            String keyword = textView.getText().toString();
                            // Opens the result page and reorders history before the listener is
                            // notified.
                            jumpToSearchResultPage(keyword);
                            if (mSearchPageListener != null) {
                                mSearchPageListener.onSearchHistory(keyword);
                            }

                        }
                    }
                });
                holder.historyTextView.setText((String) getItem(position));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Runs for both new and recycled rows, so label and position always match the current
            // item.
            holder.historyTextView.setText((String) getItem(position));
            holder.normalItemLayout.setVisibility(View.VISIBLE);

            holder.position = position;
            holder.count = getCount();
            return view;
        }

        class ViewHolder {
            TextView historyTextView;
            View normalItemLayout;
            ImageButton cancelItemView;

            int position;
            int count;
        }
    }

    /**
     * Inflates into this view, making it the parent of search_root, and wires the clear button.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_categorydetail_search, this);
        mRootView = (RelativeLayout) findViewById(R.id.search_root);
        mFlowLayout = (FlowLayout) mRootView.findViewById(R.id.hotsearch_btn_container);


        mSearchHistoryLayout = mRootView.findViewById(R.id.searchhistory);
        mSearchHistoryContainer = (ListView) mRootView.findViewById(R.id.searchhistory_container);
        mClearItemLayout = mRootView.findViewById(R.id.clear_search_history);

        mSearchHistoryAdapter = new SearchHistoryAdapter(getContext());
        mSearchHistoryContainer.setAdapter(mSearchHistoryAdapter);

        mClearItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
    }

    /**
     * Returns early if the history list view was not found; otherwise slots are read in order, so
     * the list keeps storage's newest-first order.
     */
    private void initSearchHistory() {
        if (!(mSearchHistoryContainer != null)) {
            return;
        }

        final String historys[] = mHistorys;
        for (String history : historys) {
            putDBDataIntoHistoryList(history);
        }

        mSearchHistoryLayout.setVisibility(mHistoryList.isEmpty()? View.GONE : View.VISIBLE);
        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * A null, empty or whitespace-only key opens the result page with no key and leaves history
     * untouched.
     */
    private void jumpToSearchResultPage(String key) {
        if (!TextUtils.isEmpty(key) && !key.trim().isEmpty()) {
            // URLEncoder.encode escapes the keyword for the query string, so "a b" becomes "a+b".
            LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?fromsearch=1&key=" + URLEncoder.encode(key));
            setKeyToHistory(key);

            Runnable onSetKeyToHistoryTask = new Runnable() {
                @Override
                public void run() {
                    mSearchHistoryLayout.setVisibility(mHistoryList.isEmpty()? View.GONE : View.VISIBLE);
                    mSearchHistoryAdapter.notifyDataSetChanged();
                }
            };

            // Posted to the UI thread handler, so the visibility and row refresh run after the
            // current call returns.
            ThreadMgr.getInstance().getUIThreadHandler().post(onSetKeyToHistoryTask);
            return;
        }
        LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?fromsearch=1");
    }

    /**
     * A null or empty stored value marks an unused slot and is skipped.
     */
    private void putDBDataIntoHistoryList(String dbKey) {
        String oldKey = UserDB.readGlobalValue(dbKey);
        if (oldKey == null || oldKey.isEmpty()) {
            return;
        }
        mHistoryList.add(oldKey);
    }

    /**
     * Moves the key to the front without duplicates: [b, a, c] with key a becomes [a, b, c]; a key
     * already first changes nothing; a ninth entry after insertion is dropped.
     */
    private void setKeyToHistory(String key) {
        if (mHistoryList.size() == 0) {
            mHistoryList.add(key);
        } else {
            if (mHistoryList.get(0).equals(key)) {
                return;
            }

            for (int i = 0; i < mHistoryList.size(); i++) {
                if (key.equals(mHistoryList.get(i))) {
                    mHistoryList.remove(i);
                    break;
                }
            }

            mHistoryList.add(0, key);
            if (mHistoryList.size() > 8) {
                mHistoryList.remove(8);
            }
        }

        // Writes only non-empty entries, into slots 0 to size minus one.
        for (int i = 0; i < mHistoryList.size(); i++) {
            if (mHistoryList.get(i) != null && !mHistoryList.get(i).isEmpty()) {
                UserDB.writeGlobalValue(mHistorys[i], mHistoryList.get(i));
            }
        }
    }

    /**
     * Lets SearchDataMgr tell the page that hot words have arrived.
     */
    private interface ISearchDataEvt {
        void onSearchDataUpdated();
    }

    public SearchPage(Context context) {
        super(context);
        init();
    }

    /**
     * Layout must come first because initData's callback and initSearchHistory use the views found
     * there.
     */
    private void init() {
        initLayout();
        initData();
        initSearchHistory();
    }

    private void initData() {
        // The update is posted to the UI thread handler before any view is touched.
        mSearchDataEvt = new ISearchDataEvt() {
            @Override
            public void onSearchDataUpdated() {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        updateSearchView();
                    }
                };
                ThreadMgr.getInstance().getUIThreadHandler().post(task);
            }
        };
        mDataMgr = new SearchDataMgr(mSearchDataEvt);
        mDataMgr.requestData();
    }

    /**
     * With no hot words the existing views are kept; otherwise the container is cleared and one
     * clickable TextView is added per word.
     */
    private void updateSearchView() {
        final int hotkeycount = mDataMgr.getHotWordCount();
        if (hotkeycount == 0) {
            return;
        }
        LogUtils.v("SearchPage", "hotkeycount = " + Integer.toString(hotkeycount));

        mFlowLayout.removeAllViews();
        for (int i = 0; i < hotkeycount; ++i) {
            final TextView tv = new TextView(getContext());
            tv.setText(mDataMgr.getHotWords(i));
            tv.setBackgroundResource(R.drawable.searchpage_hotword_selector);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is read from the view at click time.
                    String keyword = tv.getText().toString();
                    jumpToSearchResultPage(keyword);
                    if (mSearchPageListener != null) {
                        mSearchPageListener.onSearchHotWord(keyword);
                    }
                }
            });
            mFlowLayout.addView(tv);
        }
    }

    /**
     * Holds the hot-word list and fetches it; each requestData clears the list before the new
     * request.
     */
    private class SearchDataMgr {
        private ArrayList<String> hotWords = null;
        private ISearchDataEvt mSearchDataEvt;

        public SearchDataMgr(ISearchDataEvt arg) {
            hotWords = new ArrayList<String>();
            this.mSearchDataEvt = arg;
        }

        /**
         * The request always sends data version 0.
         */
        private pbhotsearch.SearchHotWordsReq getRequestBody() {
            pbhotsearch.SearchHotWordsReq req = new pbhotsearch.SearchHotWordsReq();
            req.uint32_data_version.set(0);
            return req;
        }

        public int getHotWordCount() {
            return hotWords == null ? 0 : hotWords.size();
        }

        public String getHotWords(int index) {
            if (hotWords != null && index < hotWords.size()) {
                return hotWords.get(index);
            }
            return "";
        }

        public void requestData() {
            if (hotWords != null) {
                hotWords.clear();
            } else {
                hotWords = new ArrayList<String>();
            }

            PBMsgHelper<pbhotsearch.SearchHotWordsReq> msgHelper = new PBMsgHelper<pbhotsearch.SearchHotWordsReq>();
            // Fetched without auth under the command "SearchHotWords", with 3600 * 12 = 43200
            // passed as the helper's cache argument.
            msgHelper.getPBData(PBMsgHelper.MsgType.MsgType_WithoutAuth, "SearchHotWords", getRequestBody(), 3600 * 12, new ListDataCacheCallBack.IDataCacheResultCallBack() {

                @Override
                public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam result) {
                    pbhotsearch.SearchHotWordsRsp rsp = new pbhotsearch.SearchHotWordsRsp();

                    byte[] rspBody = result.mRspBody;
                    // With no response body the callback stops and no update event fires.
                    if (rspBody == null) {
                        return;
                    }

                    try {
                        rsp.mergeFrom(rspBody);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }

                    // A non-zero result code in the response head stops here, so no words are
                    // added and no event fires.
                    if (rsp.head.uint32_result.get() != 0) {
                        return;
                    }

                    int count = rsp.hotWords.size();
                    // Words are appended in response order, which is the order the FlowLayout
                    // shows them.
                    for (int j = 0; j < count; j++) {
                        hotWords.add(rsp.hotWords.get(j));
                    }

                    if (mSearchDataEvt != null) {
                        mSearchDataEvt.onSearchDataUpdated();
                    }
                }
            });
        }
    };

    public interface ISearchPageListener {
        void onSearchHistory(String keyword);
        void onSearchHotWord(String keyword);
        void onClearHistory();
    }

    /**
     * Public entry for an outside search box; it takes the same path as a tap but notifies no
     * listener.
     */
    public void search(String keyword) {
        jumpToSearchResultPage(keyword);
    }

    /**
     * The listener is optional; with null, taps and clears still work but report nothing.
     */
    public void setSearchPageListener(ISearchPageListener l) {
        mSearchPageListener = l;
    }

    /**
     * Read by the history row taps, hot-word taps and clearSearchHistory, each after a null check.
     */
    ISearchPageListener mSearchPageListener;

    /**
     * Constructor used when the view is inflated from XML; it runs the same init().
     */
    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

}
