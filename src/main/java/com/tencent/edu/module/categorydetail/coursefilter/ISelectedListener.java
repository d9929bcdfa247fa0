package com.tencent.edu.module.categorydetail.coursefilter;

/**
 * Told when an item of a single-choice filter section is selected or deselected.
 */
public interface ISelectedListener {
    void onItemSelected(int index, boolean isSelected);
}
