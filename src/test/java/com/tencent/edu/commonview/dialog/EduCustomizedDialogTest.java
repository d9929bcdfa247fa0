package com.tencent.edu.commonview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tencent.edutea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The view layer needs no app start-up; the plain Application keeps these tests to it.
@Config(application = android.app.Application.class)
public class EduCustomizedDialogTest {

    /** Host that records what BaseDialog registers, as BaseActivity does for releaseDialogs. */
    public static class HostActivity extends Activity implements IDialogRegister {
        final List<BaseDialog> registered = new ArrayList<>();

        @Override
        public void registerDialog(BaseDialog baseDialog) {
            registered.add(baseDialog);
        }

        @Override
        public void unregisterDialog(BaseDialog baseDialog) {
            registered.remove(baseDialog);
        }
    }

    private HostActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void twoButtonDialogShowsTextsAndCallsTheClickedButtonsListener() {
        final List<EduCustomizedDialog.DialogBtn> clicked = new ArrayList<>();
        EduCustomizedDialog dialog = DialogUtil.createDialog(mActivity, "Title", "Message", "No", "Yes",
                null, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, EduCustomizedDialog.DialogBtn which) {
                        clicked.add(which);
                    }
                });
        dialog.show();

        TextView title = dialog.findViewById(R.id.edu_dialog_title);
        TextView msg = dialog.findViewById(R.id.edu_dialog_msg);
        assertEquals("Title", title.getText().toString());
        assertEquals("Message", msg.getText().toString());

        dialog.findViewById(R.id.edu_dialog_right_btn).performClick();
        assertEquals(1, clicked.size());
        assertSame(EduCustomizedDialog.DialogBtn.RIGHT, clicked.get(0));
        assertTrue(dialog.isShowing());

        // The left button has no listener: it just closes the dialog.
        dialog.findViewById(R.id.edu_dialog_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicked.size());
    }

    @Test
    public void oneButtonDialogHasNoTitleOrLeftButtonAndItsButtonCloses() {
        EduCustomizedDialog dialog = DialogUtil.createOneBtnDialog(mActivity, null, "Done", "OK", false);
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.edu_dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.edu_dialog_left_btn).getVisibility());
        // Not cancelable: back leaves it open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.edu_dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPressListenerReplacesTheDefaultCancel() {
        final List<DialogInterface> backs = new ArrayList<>();
        EduCustomizedDialog dialog = DialogUtil.createDialog(mActivity, "", "m", "a", "b", null, null)
                .setMsgMaxLines(2)
                .setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                    @Override
                    public void onBackPress(DialogInterface d) {
                        backs.add(d);
                    }
                });
        dialog.show();
        dialog.onBackPressed();

        assertEquals(1, backs.size());
        assertTrue(dialog.isShowing());
        assertEquals(2, ((TextView) dialog.findViewById(R.id.edu_dialog_msg)).getMaxLines());
    }

    @Test
    public void fullyCustomizedDialogHoldsTheLayoutAlone() {
        EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(mActivity, R.layout.layout_course_selector);
        dialog.show();

        assertTrue(dialog.findViewById(R.id.selector_title) instanceof TextView);
        assertEquals(null, dialog.findViewById(R.id.edu_dialog_right_btn));
    }

    @Test
    public void shownDialogIsRegisteredWithItsHostUntilDismissed() {
        EduCustomizedDialog dialog = DialogUtil.createOneBtnDialog(mActivity, null, "x", "OK", true);
        dialog.show();
        assertEquals(1, mActivity.registered.size());
        assertSame(dialog, mActivity.registered.get(0));

        dialog.dismiss();
        assertTrue(mActivity.registered.isEmpty());

        // release (the host going away) closes a showing dialog.
        dialog.show();
        dialog.release();
        assertFalse(dialog.isShowing());
    }
}
