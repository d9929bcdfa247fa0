/*
 * Keeps a pinned catalogue title in step with a scrolling list. The caller passes each visible
 * item with its adapter position and top edge: Part items reset the title to that part, and
 * Chapter items slide it by their distance from the title's bottom. Other items hide it while the
 * first part has not yet been seen. setFirstPartId must be called for the first part's position to
 * be recorded.
 */
package com.tencent.edu.module.nextdegree;

import android.view.View;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edutea.R;

public class NextDegreeStickyDelegate {
    private long mFirstPartId;
    private int mFirstPartIndex = -1;
    private int mCurrentPartIndex = -1;
    private NextDegreeStickyTitle mTitleView;

    public NextDegreeStickyDelegate(IBaseView view) {
        mTitleView = (NextDegreeStickyTitle) view.getViewById(R.id.txt_sticky_title);
    }

    /**
     * 根据当前可见的目录项更新吸顶标题
     * @param item 目录数据，只处理Part和Chapter
     * @param adapterPos 目录数据索引
     * @param parentTop view可见区域的top
     */
    public void onScroll(Object item, int adapterPos, int parentTop) {
        if (item instanceof Part) {
            Part part = (Part) item;
            // The first part's position is learned only when that part comes past; until then
            // mFirstPartIndex stays -1, and items that are neither Part nor Chapter hide the
            // title.
            if (part.id == mFirstPartId) {
                mFirstPartIndex = adapterPos;
            }

            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitle(part.name);
            mTitleView.setTranslationY(0);
            mCurrentPartIndex = adapterPos;
        } else if (item instanceof Chapter) {
            Chapter chapter = (Chapter) item;
            // Example: title bottom 100 and chapter top 60 give offset -40, which pushes the title
            // up 40 px while that stays within its scroll range.
            if (adapterPos > mCurrentPartIndex && parentTop <= mTitleView.getBottom()) {
                // 标题随可见区域的top偏移
                int offset = parentTop - mTitleView.getBottom();
                mTitleView.scrollTo(offset);
                // 偏移超出滚动范围时复位
                if (Math.abs(offset) > mTitleView.getScrollRange()) {
                    mTitleView.setTranslationY(0);
                }

            } else if (adapterPos < mCurrentPartIndex && parentTop <= mTitleView.getBottom()) {
                int offset = parentTop - mTitleView.getBottom();
                mTitleView.scrollTo(offset);
            } else {
                mTitleView.setTranslationY(0);
            }

            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitle(chapter.part.name);
        } else if (mFirstPartIndex == -1 || adapterPos < mFirstPartIndex) {
            // 当第一个part都未出现时，不显示sticky title
            mTitleView.setVisibility(View.GONE);
        }
    }

    public void setFirstPartId(long firstPartId) {
        mFirstPartId = firstPartId;
    }
}
