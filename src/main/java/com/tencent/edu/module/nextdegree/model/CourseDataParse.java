/*
 * Turns a GetCodingNodeTree response into a NextDegreeCourseInfo tree of parts, chapters and
 * lessons. parse fills the course-level fields, then walks each response chapter through makePart,
 * the VirtualChapter makeChapter, makeVirtual and the VirtualSubCourse makeChapter down to
 * makeLesson, flattening the levels in between. The walk shares mCourse, mCurrentPart and
 * mCurrentChapterId: each level sets the current part or chapter before descending, so a lesson
 * can record where a live task sits. The helpers only work after parse has created mCourse.
 */
package com.tencent.edu.module.nextdegree.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.CommentBean;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.pbcodingcollege.PbCodingCollege;

import java.util.ArrayList;
import java.util.List;

/**
 * Next 课程数据解析类
 */

public class CourseDataParse {

    /**
     * Result under construction; a new one is created on every parse call.
     */
    private NextDegreeCourseInfo mCourse;
    private Part mCurrentPart;
    /**
     * Id of the chapter whose lessons are being built; it is not reset after parse.
     */
    private long mCurrentChapterId;

    private List<Lesson> makeLesson(PbCodingCollege.GetCodingNodeTreeResponse.SubCourse lesson) {
        List<Lesson> sectionList = new ArrayList<>();
        Log.d("TAG"," score complete: " + lesson.complete_score.get());
        for (int i = 0; i < lesson.task_list.size(); i++) {
            Lesson myLesson = new Lesson();
            // Overwritten for each task, so when tasks exist mAid ends up holding the aid of the
            // last task seen.
            mCourse.mAid = lesson.task_list.get(i).aid.get();
            myLesson.mName = lesson.task_list.get(i).name.get();
            myLesson.task = new TaskInfo(lesson.task_list.get(i));
            // Copied onto the task before isLivingTask below, because that check reads both values
            // from the task.
            myLesson.task.streamState = mCourse.streamState;
            myLesson.task.livingTaskId = mCourse.livingTaskId;
            Log.e("TAG", " complete: " + lesson.task_list.get(i).complete_score.get());
            // Marks the lesson whose taid equals the response's latest task id as the one being
            // learned.
            if (mCourse.latest_task_id == lesson.task_list.get(i).taid.get()) {
                myLesson.mLearning = true;
            }

            // Null until the first lesson in traversal order, so this keeps the first task's id.
            if (mCourse.mFirstTaskId == null) {
                mCourse.mFirstTaskId = myLesson.getTaskId();
            }
            sectionList.add(myLesson);

            if (myLesson.isLivingTask()) {
                // If several lessons count as living, the last one seen wins.
                mCourse.mLivingPartId = mCurrentPart.id;
                mCourse.mLivingChapterId = mCurrentChapterId;
                mCourse.mLivingTaskId = myLesson.getTaskId();
            }
        }
        return sectionList;
    }

    private Chapter makeChapter(PbCodingCollege.GetCodingNodeTreeResponse.VirtualSubCourse chapter) {
        Chapter chapterBean = new Chapter(chapter.vsc_name.get());
        chapterBean.id = chapter.vsc_id.get();
        List<Lesson> sectionList = new ArrayList<>();
        chapterBean.section = sectionList;
        chapterBean.part = mCurrentPart;
        // -1 is treated as unset, so the first chapter met keeps its id.
        if (mCourse.mFirstChapterId == -1) {
            mCourse.mFirstChapterId = chapterBean.id;
        }
        mCurrentChapterId = chapterBean.id;
        for (int i = 0; i < chapter.sub_course_list.size(); i++) {
            sectionList.addAll(makeLesson(chapter.sub_course_list.get(i)));
        }
        return chapterBean;
    }

    private List<Chapter> makeVirtual(PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse bigSub) {
        List<Chapter> chapterList = new ArrayList<>();
        for (int i = 0; i < bigSub.virtual_sub_course_list.size(); i++) {
            chapterList.add(makeChapter(bigSub.virtual_sub_course_list.get(i)));
        }
        return chapterList;
    }

    /**
     * Overload for a virtual chapter: flattens the chapters of all its big sub-courses into one
     * list for a Part.
     */
    private List<Chapter> makeChapter(PbCodingCollege.GetCodingNodeTreeResponse.VirtualChapter chapter) {
        List<Chapter> chapterList = new ArrayList<>();
        for (int i = 0; i < chapter.virtual_big_sub_course_list.size(); i++) {
            PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse bigSub = chapter.virtual_big_sub_course_list.get(i);
            chapterList.addAll(makeVirtual(bigSub));
        }
        return chapterList;
    }

    private List<Part> makePart(PbCodingCollege.GetCodingNodeTreeResponse.Chapter chapter) {
        List<Part> partList = new ArrayList<>();
        for (int i = 0; i < chapter.virtual_chapter_list.size(); i++) {
            Part part = new Part();
            part.classList = new ArrayList<>();
            // The index is zero-based, so a first entry named "HTML" becomes "Part 0 • HTML".
            part.name = "Part " + i + " • " + chapter.virtual_chapter_list.get(i).vch_name.get();
            part.desc = chapter.virtual_chapter_list.get(i).vch_introduce.get();
            part.id = chapter.virtual_chapter_list.get(i).vch_id.get();
            if (mCourse.mFirstPartId == -1) {
                mCourse.mFirstPartId = part.id;
            }
            // Set before descending, so each chapter gets this part and a live lesson can record
            // the part's id.
            mCurrentPart = part;
            part.classList.addAll(makeChapter(chapter.get().virtual_chapter_list.get(i)));
            partList.add(part);
        }
        return partList;
    }

    public NextDegreeCourseInfo parse(PbCodingCollege.GetCodingNodeTreeResponse response) {
        mCourse = new NextDegreeCourseInfo();
        mCourse.courseId = String.valueOf(response.course.cid.get());
        mCourse.courseName = response.course.course_name.get();
        mCourse.cover_url = response.course.cover_url.get();
        mCourse.termId = String.valueOf(response.course.term_course.term_id.get());
        mCourse.termName = response.course.term_course.term_name.get();
        mCourse.courseId = ""+response.course.cid.get();
        mCourse.mAid = response.course.aid.get();
        mCourse.agency_name = response.course.agency_name.get();
        mCourse.payid = response.course.payid.get();
        mCourse.payStatus = response.course.uint32_pay_status.get();
        mCourse.payType = response.course.uint32_course_pay_type.get();
        mCourse.streamState = response.course.term_course.uint32_stream_state.get();
        mCourse.livingTaskId = response.course.term_course.string_recent_live_task_id.get();

        if (TextUtils.isEmpty(mCourse.agency_name)) {
            // Falls back to a default agency name when the response has none.
            mCourse.agency_name = "IMWeb学院";
        }
        mCourse.m_PartList = new ArrayList<>();
        mCourse.commentBean = new CommentBean(response.comment_result);
        mCourse.latest_task_id = response.latest_task_id.get();
        mCourse.latestChapterId = response.latest_vsc_id.get();
        mCourse.lastPartId = response.latest_vch_id.get();

        // chId is overwritten on each pass and ends as the last chapter's id; the parts from all
        // chapters are appended in order.
        for (int i = 0; i < response.course.term_course.chapter_list.size(); i++) {
            mCourse.chId = response.course.term_course.chapter_list.get(i).ch_id.get();
            mCourse.m_PartList.addAll(makePart(response.course.term_course.chapter_list.get(i)));
        }
        // Cleared so the parser holds no part after parse returns.
        mCurrentPart = null;
        return mCourse;
    }
}
