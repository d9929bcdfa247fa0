/*
 * Keeps one render view per user identifier and stream type and routes render calls to the
 * matching view. addRenderView either creates a VideoZoneLayoutView on a GLRootView or shows the
 * existing view again. The GLRootView is either passed in or created inside a cleared parent.
 * Later calls such as prepareRender, cancelRender, setZOrder and setFirstFrameListener find the
 * view by a linear scan and do nothing if none matches. Lifecycle calls go to every view.
 */
package com.tencent.edulivesdk.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoRenderMgr implements IRender {

    private static final String TAG = "EduLive.VideoRenderMgr";

    /**
     * Views are kept in the order they were added; findViewById returns the first whose
     * findUserViewIndex accepts the id and stream type.
     */
    private List<BaseVideoZoneLayoutView> mViews;

    /**
     * addRenderView reads these identifiers for setForceNotCut; changing the set does not update
     * views that were already added.
     */
    private Set<String> mNotCutUinSet;

    /**
     * A single shared GraphicRendererMgr instance is handed to every view created here.
     */
    private GraphicRendererMgr mAVRenderMgr;

    private Context mContext;

    public VideoRenderMgr(Context context) {
        mViews = new ArrayList<>();
        mNotCutUinSet = new HashSet<>();
        this.mContext = context;
        mAVRenderMgr = GraphicRendererMgr.getInstance();
    }

    /**
     * For a null parent this returns null without changing anything, and the ViewGroup
     * addRenderView then adds no view.
     */
    private GLRootView addRootViewToParent(ViewGroup parent) {
        if (parent == null) {
            EduLog.w(TAG, "addRootViewToParent : parent is null");
            return null;
        }

        EduLog.w(TAG, "addRootViewToParent parent removeAllViews " + parent);

        // All existing children, including any earlier root view, are removed, so the new
        // full-size GLRootView is the parent's only child.
        parent.removeAllViews();

        GLRootView glRootView = new GLRootView(mContext);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        glRootView.setLayoutParams(layoutParams);
        parent.addView(glRootView);
        EduLog.w(TAG, "addRootViewToParent glRootView " + glRootView + " add Parent " + parent);
        return glRootView;
    }

    public void addNotCutUin(String id) {
        mNotCutUinSet.add(id);
    }

    /**
     * Creates, binds and shows a view for this user on the given canvas, or shows the existing one
     * again; the not-cut flag is reapplied on both paths.
     */
    public void addRenderView(GLRootView canvas, String identifier, int streamType) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(identifier, streamType);

        EduLog.w(TAG, "addRenderView  " + identifier + " type " + streamType + " " + videoZoneLayoutView);

        if (videoZoneLayoutView == null) {
            videoZoneLayoutView = new VideoZoneLayoutView(mContext, canvas, mAVRenderMgr);
            videoZoneLayoutView.setUser(identifier, streamType);
            videoZoneLayoutView.showGlView();
            mViews.add(videoZoneLayoutView);
        } else {
            videoZoneLayoutView.showGlView();
        }
        videoZoneLayoutView.setForceNotCut(mNotCutUinSet.contains(identifier));
    }

    public void cancelRender(String id, int streamType) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(id, streamType);

        EduLog.w(TAG, "cancelRender:" + id + " type:" + streamType + " view:" + videoZoneLayoutView);

        if (videoZoneLayoutView != null) {
            // The view is marked as having no video, then its root view is detached and it is
            // dropped from the list, so later lookups for this user return null.
            videoZoneLayoutView.setRemoteHasVideo(id, streamType, false, false);
            videoZoneLayoutView.removeGlRootViewFromParent();
            mViews.remove(videoZoneLayoutView);
        }
    }

    public BaseVideoZoneLayoutView findViewById(String id, int streamType) {
        for (int i = 0; i < mViews.size(); ++i) {
            BaseVideoZoneLayoutView videoZoneLayoutView = mViews.get(i);
            if (videoZoneLayoutView.findUserViewIndex(id, streamType)) {
                return videoZoneLayoutView;
            }
        }
        return null;
    }

    /**
     * Destroys every view and clears both the list and the not-cut set.
     */
    public void onDestroy() {
        for (int i = 0; i < mViews.size(); ++i) {
            mViews.get(i).onDestroy();
        }
        mViews.clear();
        mNotCutUinSet.clear();
    }

    public void onPause() {
        for (int i = 0; i < mViews.size(); ++i) {
            mViews.get(i).onPause();
        }
    }

    public void onResume() {
        for (int i = 0; i < mViews.size(); ++i) {
            mViews.get(i).onResume();
        }
    }

    /**
     * Marks the user's view as having video; this has an effect only once addRenderView has
     * created that view.
     */
    public void prepareRender(String id, int streamType) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(id, streamType);
        EduLog.w(TAG, "prepareRender:" + id + " type:" + streamType + " view:" + videoZoneLayoutView);
        if (videoZoneLayoutView != null) {
            videoZoneLayoutView.setRemoteHasVideo(id, streamType, true, false);
        }
    }

    public void removeNotCutUin(String id) {
        mNotCutUinSet.remove(id);
    }

    /**
     * The id is not used: every view is destroyed and the list cleared, as in onDestroy, but the
     * not-cut set is kept.
     */
    public void removeTeacherViews(String id) {
        EduLog.i(TAG, "removeTeacherViews : opensdk的mViews里面只可能是老师的View，因此实现与onDestroy相同（移除mViews所有的View），后面如果有学生View，需重构");

        for (int i = 0; i < mViews.size(); ++i) {
            mViews.get(i).onDestroy();
        }
        mViews.clear();
    }

    /**
     * Only VideoZoneLayoutView instances support scaling, so other view types are skipped here and
     * in setSupportScale.
     */
    public void resetScale() {
        for (int i = 0; i < mViews.size(); ++i) {
            BaseVideoZoneLayoutView tmp = mViews.get(i);
            if (tmp instanceof VideoZoneLayoutView) {
                ((VideoZoneLayoutView) tmp).resetScale();
            }
        }
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener, String id, int streamType) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(id, streamType);
        if (videoZoneLayoutView != null) {
            videoZoneLayoutView.setFirstFrameListener(listener);
        }
    }

    public void setOnClick(String id, int streamType, View.OnTouchListener listener) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(id, streamType);
        if (videoZoneLayoutView != null) {
            videoZoneLayoutView.setVideoZoneOnTouchListener(listener);
        }
    }

    public void setSupportScale(boolean scale) {
        for (int i = 0; i < mViews.size(); ++i) {
            BaseVideoZoneLayoutView tmp = mViews.get(i);
            if (tmp instanceof VideoZoneLayoutView) {
                ((VideoZoneLayoutView) tmp).setSupportScale(scale);
            }
        }
    }

    @Override
    public void setZOrder(String id, int streamType, int zOrder) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(id, streamType);
        if (videoZoneLayoutView != null) {
            videoZoneLayoutView.setZOrder(zOrder);
        }
    }

    /**
     * A new GLRootView is created in the parent only when no view exists yet; an existing view is
     * just shown again and the parent is left untouched.
     */
    public void addRenderView(ViewGroup parent, String identifier, int streamType) {
        BaseVideoZoneLayoutView videoZoneLayoutView = findViewById(identifier, streamType);

        EduLog.w(TAG, "addRenderView  " + identifier + " type " + streamType + " " + videoZoneLayoutView);

        if (videoZoneLayoutView == null) {
            GLRootView glRootView = addRootViewToParent(parent);
            if (glRootView == null) {
                return;
            }

            videoZoneLayoutView = new VideoZoneLayoutView(mContext, glRootView, mAVRenderMgr);
            videoZoneLayoutView.setUser(identifier, streamType);
            videoZoneLayoutView.showGlView();
            mViews.add(videoZoneLayoutView);
        } else {
            videoZoneLayoutView.showGlView();
        }
        videoZoneLayoutView.setForceNotCut(mNotCutUinSet.contains(identifier));
    }
}
