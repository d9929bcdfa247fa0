/*
 * Contract the presenter uses to drive the package screen: show a load failure, install the course
 * list adapter, and fill header data.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.widget.BaseAdapter;

public interface IStudyPlanPkgView {
    /**
     *  加载失败
     */
    void loadDataFail();

    /**
     *  设置列表的适配器
     * @param adapter
     */
    void setListView(BaseAdapter adapter);

    /**
     *  设置包的信息
     * @param pkgEntity
     */
    void setView(StudyPlanPkgDetailEntity pkgEntity);
}
