/*
 * Base ReactPackage that gives subclasses a lappContext field, set after construction. By default
 * it registers no view managers, so subclasses supply only their native modules.
 */
package com.tencent.edu.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.edu.lapp.runtime.ILappContext;

import java.util.Collections;
import java.util.List;

public abstract class EduReactPackage implements ReactPackage {
    protected ILappContext lappContext;

    public void setLappContext(ILappContext lappContext) {
        this.lappContext = lappContext;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
