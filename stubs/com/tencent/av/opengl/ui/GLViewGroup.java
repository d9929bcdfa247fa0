// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.opengl.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A GLView holding child GLViews.
 */
public class GLViewGroup extends GLView {
    private final List<GLView> mChildren = new ArrayList<>();

    public void addView(GLView child) {
        mChildren.add(child);
        child.mParent = this;
        child.attachToRoot(mRootView);
    }

    public void removeAllView() {
        for (GLView child : mChildren) {
            child.mParent = null;
        }
        mChildren.clear();
    }

    @Override
    void attachToRoot(GLRootView root) {
        super.attachToRoot(root);
        for (GLView child : mChildren) {
            child.attachToRoot(root);
        }
    }
}
