/*
 * A RecyclerView adapter for search suggestions. With no data it reports one row of the empty view
 * type, which uses the empty layout. Otherwise it shows one row per suggestion, with the current
 * keyword highlighted in each row's text.
 */
package com.tencent.edu.module.categorydetail.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.base.recycler.BaseRecyclerAdapter;
import com.tencent.edutea.R;
import com.tencent.pbsearchlist.SearchList;

public class SearchSuggestAdapter
        extends BaseRecyclerAdapter<SearchList.QuerySearchSuggestRsp.SuggestItem, SearchResultViewHolder>
{
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private String mKeyword;

    public SearchSuggestAdapter(RecyclerView recyclerView)
    {
        super(recyclerView);
    }

    @Override
    public int getItemCount()
    {
        // Reporting one row for an empty list makes the empty-placeholder layout appear instead of
        // a blank list.
        if (mData.size() == 0)
        {
            return 1;
        }

        return mData.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The view type follows the base class's isEmpty(). getItemLayoutId maps it to the empty
        // or the item layout.
        if (isEmpty())
        {
            return VIEW_TYPE_EMPTY;
        }

        return VIEW_TYPE_ITEM;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    protected void onConvert(SearchResultViewHolder holder, SearchList.QuerySearchSuggestRsp.SuggestItem searchSuggestItem, int position, boolean selected)
    {
        // The placeholder row has no suggestion to bind.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY)
        {
            return;
        }

        // When no keyword is set, this method sets no text on the row.
        if (!TextUtils.isEmpty(mKeyword))
        {
            holder.setHighlightText(R.id.itemTextView, searchSuggestItem.content.get(), mKeyword);
        }
    }

    @Override
    protected SearchResultViewHolder onCreateViewHolder(ViewGroup parent, View view)
    {
        final SearchResultViewHolder holder = new SearchResultViewHolder(view);

        return holder;
    }

    @Override
    protected int getItemLayoutId(int viewType)
    {
        // VIEW_TYPE_EMPTY selects the placeholder layout; every other type gets the normal item
        // layout.
        return viewType == VIEW_TYPE_EMPTY ? R.layout.view_coursenametips_item_empty : R.layout.view_coursenametips_item;
    }
}
