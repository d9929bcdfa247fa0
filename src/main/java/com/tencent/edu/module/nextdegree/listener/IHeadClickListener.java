package com.tencent.edu.module.nextdegree.listener;

/**
 * Told when the download button of the course head is pressed.
 */
public interface IHeadClickListener {
    void onDownLoad();
}
