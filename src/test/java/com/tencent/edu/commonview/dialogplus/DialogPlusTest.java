package com.tencent.edu.commonview.dialogplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The view layer needs no app start-up; the plain Application keeps these tests to it.
@Config(application = android.app.Application.class)
public class DialogPlusTest {
    private Activity mActivity;
    private TextView mContent;
    private int mCancels;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContent = new TextView(mActivity);
        mCancels = 0;
    }

    private DialogPlus build(boolean cancelable) {
        return new DialogPlus.Builder(mActivity)
                .setContentHolder(new ViewHolder(mContent))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(cancelable)
                .setMargins(0, 48, 0, 0)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        mCancels++;
                    }
                })
                .create();
    }

    /** The full-screen backdrop the content sits on. */
    private static View backdropOf(View content) {
        return (View) content.getParent().getParent();
    }

    @Test
    public void tapOnTheBackdropCancelsButTapOnTheContentDoesNot() {
        DialogPlus dialog = build(true);
        dialog.show();
        assertTrue(dialog.isShowing());

        ((View) mContent.getParent()).performClick();
        assertTrue(dialog.isShowing());

        backdropOf(mContent).performClick();
        // The cancel callback is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, mCancels);
    }

    @Test
    public void notCancelableDialogStaysUntilDismissed() {
        DialogPlus dialog = build(false);
        dialog.show();
        backdropOf(mContent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, mCancels);

        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(0, mCancels);
        // The content keeps the top margin it was given.
        assertEquals(48, ((ViewGroup.MarginLayoutParams) ((View) mContent.getParent()).getLayoutParams()).topMargin);
    }
}
