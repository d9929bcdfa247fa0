/*
 * Holds the catalog bar's visibility, task, chapter and part ids, and biz info.
 */
package com.tencent.edu.module.nextdegree.bean;

/**
 * Next课程 目录栏
 */

public class WebCatalogBean {
    public boolean visibility;
    public String taskId;
    public int ChapterId;
    public int partId;
    public String mBizInfo;
}
