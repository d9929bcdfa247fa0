/*
 * Implements the page model. request fills mCourseInfo with built-in sample data, then hands the
 * ids to a lazily created NextDegreeDataManager, whose result arrives as an event rather than
 * through this class. getInitData returns the sample course, and unInit does nothing.
 */
package com.tencent.edu.module.nextdegree.model;

import com.tencent.edu.module.nextdegree.INextDegreeContract;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * Next班课程 页面Model类
 */

public class NextDegreeModel implements INextDegreeContract.Model<NextDegreeCourseInfo> {
    private NextDegreeCourseInfo mCourseInfo;
    private NextDegreeDataManager mNextDegreeMgr;
    /**
     * 模拟数据
     */
    private void buildClass(List<Chapter> chapter) {
        // The same Chapter object is added three times, so all three list entries change together.
        Chapter test = new Chapter("111");
        test.mName = "认识HTML";
        List<Lesson> sectionList = new ArrayList<>();
        sectionList.add(new Lesson("CSS"));
        sectionList.add(new Lesson("JS"));
        test.section = sectionList;
        chapter.add(test);
        chapter.add(test);
        chapter.add(test);
    }

    /**
     * 模拟数据
     */
    private void initData() {
        mCourseInfo = new NextDegreeCourseInfo();
        mCourseInfo.courseName = "Next 课程  Next 课程 Next 课程";
        mCourseInfo.agency_name = "IM WEB";
        Part part = new Part();
        part.name = "HHTML 基础";
        part.desc = "HHTML 基础 HHTML 基础 HHTML 基础 HHTML 基础";
        ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
        buildClass(chapterList);
        part.classList = chapterList;
        mCourseInfo.m_PartList = new ArrayList<>();
        // The same Part instance is repeated three times, and all three share the chapter list
        // above.
        mCourseInfo.m_PartList.add(part);
        mCourseInfo.m_PartList.add(part);
        mCourseInfo.m_PartList.add(part);
    }

    @Override
    public void request(String cid, String term) {
        // The sample data is rebuilt on every call, replacing mCourseInfo before the real request
        // starts.
        initData();
        if (mNextDegreeMgr == null) {
            mNextDegreeMgr = new NextDegreeDataManager();
        }
        mNextDegreeMgr.request(cid, term);
    }

    @Override
    public NextDegreeCourseInfo getInitData() {
        return mCourseInfo;
    }

    @Override
    public void unInit() {

    }
}
