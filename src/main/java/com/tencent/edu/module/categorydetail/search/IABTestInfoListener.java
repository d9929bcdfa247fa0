package com.tencent.edu.module.categorydetail.search;

import com.tencent.pbsearchlist.SearchList;

/**
 * Told the A/B test a course list reply belongs to.
 */
public interface IABTestInfoListener {
    void onComplete(SearchList.ABTestInfo testInfo);
}
