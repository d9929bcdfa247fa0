package com.tencent.edu.module.categorydetail.coursefilter;

import java.util.List;

/**
 * Told the items now selected in a multi-choice filter section.
 */
public interface IMultiSelectedListener {
    void onItemsSelected(List<String> selected);
}
