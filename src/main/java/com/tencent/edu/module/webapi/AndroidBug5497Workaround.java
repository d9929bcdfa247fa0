/*
 * Keeps an activity's content view no taller than the window's visible area by setting its layout
 * height to the visible frame's bottom edge on each global layout pass.
 */
package com.tencent.edu.module.webapi;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

  private View mRootView;
  private int mPreviousHeight;
  private ViewGroup.LayoutParams mRootViewLayoutParams;

  /**
   * No reference is returned; the instance stays alive through the layout listener it registers.
   */
  public static void assistActivity (Activity activity) {
    new AndroidBug5497Workaround(activity);
  }

  private AndroidBug5497Workaround(Activity activity) {
    mRootView = activity.findViewById(android.R.id.content);
    mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        possiblyResizeRootView();
      }
    });
    mRootViewLayoutParams = mRootView.getLayoutParams();
    mPreviousHeight = computeVisibleHeight();
  }

  /**
   * Returns the visible frame's bottom coordinate, not its height, and that value becomes the root
   * height directly.
   */
  private int computeVisibleHeight() {
    Rect r = new Rect();
    mRootView.getWindowVisibleDisplayFrame(r);
    return r.bottom;
  }

  private void possiblyResizeRootView() {
    int visibleHeight = computeVisibleHeight();
    // The early return ends the loop: requestLayout starts another layout pass, which then sees
    // the same value. For example, a bottom of 1920 becomes 1100, the height is set to 1100, and
    // the next pass stops.
    if (visibleHeight == mPreviousHeight) {
      return;
    }
    mRootViewLayoutParams.height = visibleHeight;
    mRootView.requestLayout();
    mPreviousHeight = visibleHeight;
  }

}
