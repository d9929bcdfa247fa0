// Stand-in for React Native: the view a React application is shown in. With no JS engine no component renders.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    }

    public void unmountReactApplication() {
        removeAllViews();
    }

    public void onChildStartedNativeGesture(MotionEvent androidEvent) {
    }
}
