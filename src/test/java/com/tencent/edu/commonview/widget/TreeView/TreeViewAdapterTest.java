package com.tencent.edu.commonview.widget.TreeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The view layer needs no app start-up; the plain Application keeps these tests to it.
@Config(application = android.app.Application.class)
public class TreeViewAdapterTest {
    private TreeViewAdapter mAdapter;
    private TreeNode mChapter;
    private TreeNode mLesson1;
    private TreeNode mLesson2;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // chapter (always open) > lesson1 (open) > task1, task2; lesson2 (closed) > task3
        mChapter = new TreeNode(7, -1, null);
        mChapter.setExpandable(false);
        mChapter.setExpand(true);
        mLesson1 = child(mChapter, 0);
        mLesson1.setExpand(true);
        child(mLesson1, 0);
        child(mLesson1, 1);
        mLesson2 = child(mChapter, 1);
        child(mLesson2, 0);

        mAdapter = new TreeViewAdapter() {
            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                return new View(RuntimeEnvironment.getApplication());
            }
        };
        mAdapter.setOnTreeNodeClickListener(new TreeViewAdapter.OnTreeNodeTouchListener() {
            @Override
            public void onCollapse(TreeNode node, int position) {
                mEvents.add("collapse@" + position);
            }

            @Override
            public void onExpand(TreeNode node, int position) {
                mEvents.add("expand@" + position);
            }
        });
        ArrayList<TreeNode> nodes = new ArrayList<>();
        TreeNodeHelper.addNode(nodes, mChapter);
        mAdapter.initNodes(nodes);
    }

    private static TreeNode child(TreeNode parent, long id) {
        TreeNode node = new TreeNode(id, parent.getId(), parent);
        parent.getChildren().add(node);
        return node;
    }

    @Test
    public void onlyNodesUnderExpandedParentsHaveRowsAndTogglingChangesThem() {
        assertEquals(6, mAdapter.getAllNodes().size());
        // chapter, lesson1, task1, task2, lesson2
        assertEquals(5, mAdapter.getCount());
        assertSame(mLesson2, mAdapter.getItem(4));

        mAdapter.doExpandOrCollapse(1);      // lesson1 closes
        assertEquals(3, mAdapter.getCount());
        assertSame(mLesson2, mAdapter.getItem(2));

        mAdapter.doExpandOrCollapse(2);      // lesson2 opens
        assertEquals(4, mAdapter.getCount());

        mAdapter.doExpandOrCollapse(0);      // the chapter is not expandable
        mAdapter.doExpandOrCollapse(3);      // a task is a leaf
        assertEquals(4, mAdapter.getCount());
        assertEquals("[collapse@1, expand@2]", mEvents.toString());
    }

    @Test
    public void topViewsComeFirstAndIdLookupReturnsTheRowAfterToggling() {
        ArrayList<View> top = new ArrayList<>();
        top.add(new View(RuntimeEnvironment.getApplication()));
        mAdapter.setTopViewList(top);
        assertNull(mAdapter.getItem(0));
        assertSame(mChapter, mAdapter.getItem(1));

        // Lesson ids 0 and 1 also belong to tasks; only nodes with children are looked up.
        assertEquals(5, mAdapter.doExpandOrCollapseWithId(1));
        assertEquals(1 + 6, mAdapter.getCount());
        assertEquals(-1, mAdapter.doExpandOrCollapseWithId(42));

        mAdapter.closeAllNodeButOne(mLesson2);
        // chapter stays open (not expandable), lesson1 closes, lesson2 stays open
        assertEquals(1 + 4, mAdapter.getCount());
    }
}
