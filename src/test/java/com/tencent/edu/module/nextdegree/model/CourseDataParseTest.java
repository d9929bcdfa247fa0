package com.tencent.edu.module.nextdegree.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.pbcodingcollege.PbCodingCollege.GetCodingNodeTreeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The next-degree catalogue as the node-tree reply gives it (decoded from the wire) becomes parts, chapters
 * and lessons, with the first, living and last-learned positions.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDataParseTest {

    private static GetCodingNodeTreeResponse.TaskInfo task(long taid, String name, int type, String residExt,
                                                           String residList) {
        GetCodingNodeTreeResponse.TaskInfo task = new GetCodingNodeTreeResponse.TaskInfo();
        task.taid.set(taid);
        task.name.set(name);
        task.type.set(type);
        task.resid_ext.set(residExt);
        task.resid_list.set(residList);
        return task;
    }

    private static GetCodingNodeTreeResponse.VirtualChapter part(int id, String name, int chapterId, String chapterName,
                                                                 GetCodingNodeTreeResponse.TaskInfo... tasks) {
        GetCodingNodeTreeResponse.SubCourse subCourse = new GetCodingNodeTreeResponse.SubCourse();
        for (GetCodingNodeTreeResponse.TaskInfo task : tasks) {
            subCourse.task_list.add(task);
        }
        GetCodingNodeTreeResponse.VirtualSubCourse chapter = new GetCodingNodeTreeResponse.VirtualSubCourse();
        chapter.vsc_id.set(chapterId);
        chapter.vsc_name.set(chapterName);
        chapter.sub_course_list.add(subCourse);
        GetCodingNodeTreeResponse.VirtualBigSubCourse big = new GetCodingNodeTreeResponse.VirtualBigSubCourse();
        big.virtual_sub_course_list.add(chapter);
        GetCodingNodeTreeResponse.VirtualChapter part = new GetCodingNodeTreeResponse.VirtualChapter();
        part.vch_id.set(id);
        part.vch_name.set(name);
        part.virtual_big_sub_course_list.add(big);
        return part;
    }

    private static NextDegreeCourseInfo parseFromWire(GetCodingNodeTreeResponse rsp) throws Exception {
        GetCodingNodeTreeResponse received = new GetCodingNodeTreeResponse().mergeFrom(rsp.toByteArray());
        return new CourseDataParse().parse(received);
    }

    private static GetCodingNodeTreeResponse catalogue(int streamState, String liveTaskId) {
        GetCodingNodeTreeResponse.Chapter chapter = new GetCodingNodeTreeResponse.Chapter();
        chapter.ch_id.set(7);
        chapter.virtual_chapter_list.add(part(11, "HTML", 101, "Tags",
                task(5001, "intro video", 2, "", "vid-a"),
                task(5002, "replay", 1, "qcloud-b", "vid-b")));
        chapter.virtual_chapter_list.add(part(12, "CSS", 102, "Selectors",
                task(5003, "live", 1, "", "")));
        GetCodingNodeTreeResponse.TermCourse term = new GetCodingNodeTreeResponse.TermCourse();
        term.term_id.set(2002);
        term.uint32_stream_state.set(streamState);
        term.string_recent_live_task_id.set(liveTaskId);
        term.chapter_list.add(chapter);
        GetCodingNodeTreeResponse.Course course = new GetCodingNodeTreeResponse.Course();
        course.cid.set(1001);
        course.course_name.set("Web");
        course.term_course.set(term);
        GetCodingNodeTreeResponse rsp = new GetCodingNodeTreeResponse();
        rsp.course.set(course);
        return rsp;
    }

    @Test
    public void catalogueBecomesPartsChaptersAndLessons() throws Exception {
        GetCodingNodeTreeResponse rsp = catalogue(0, "");
        rsp.latest_task_id.set(5002);
        rsp.latest_vsc_id.set(101);
        rsp.latest_vch_id.set(11);

        NextDegreeCourseInfo info = parseFromWire(rsp);

        assertEquals("1001", info.courseId);
        assertEquals("2002", info.termId);
        assertEquals("IMWeb学院", info.agency_name);
        assertEquals(7, info.chId);
        assertEquals(2, info.m_PartList.size());
        Part html = info.m_PartList.get(0);
        assertEquals("Part 0 • HTML", html.name);
        assertEquals("Part 1 • CSS", info.m_PartList.get(1).name);
        Chapter tags = html.classList.get(0);
        assertEquals(101, tags.id);
        assertSame(html, tags.part);
        assertEquals(2, tags.section.size());

        Lesson video = tags.section.get(0);
        Lesson replay = tags.section.get(1);
        assertTrue(video.isVideoTask());
        assertEquals("vid-a", video.getVid());
        assertNull(video.getQCloudFid());
        assertTrue(replay.isPlaybackTask());
        assertEquals("qcloud-b", replay.getQCloudFid());
        assertTrue(replay.mLearning);
        assertFalse(video.mLearning);
        assertTrue(info.m_PartList.get(1).classList.get(0).section.get(0).isLiveTask());

        assertEquals(11, info.getFirstPartId());
        assertEquals(101, info.getFirstChapterId());
        assertEquals("5001", info.getFirstTaskId());
        assertSame(html, info.getCurrentPart());
        assertSame(tags, info.getChapterById(101));
        assertNull(info.getChapterById(999));
    }

    @Test
    public void theLiveTaskOnAirSetsTheLivingPosition() throws Exception {
        NextDegreeCourseInfo info = parseFromWire(catalogue(1, "5003"));

        assertEquals("5003", info.getLivingTaskId());
        assertEquals(12, info.getLivingPartId());
        assertEquals(102, info.getLivingChapterId());
        assertTrue(info.m_PartList.get(1).classList.get(0).section.get(0).isLivingTask());

        NextDegreeCourseInfo noStream = parseFromWire(catalogue(0, "5003"));
        assertNull(noStream.getLivingTaskId());
        assertFalse(noStream.m_PartList.get(1).classList.get(0).section.get(0).isLivingTask());
    }
}
