/*
 * Shows a single-choice list inside a dialog built from a layout that has a title and a content
 * container. Callers add SelectorItemView rows, then call showSelector with the row to start
 * highlighted and a listener. Tapping a row moves the highlight. Confirm dismisses the dialog and
 * hands the last highlighted row to the listener. mLastSelect is the state that the row click
 * handlers, showSelector and the confirm handler all share.
 */
package com.tencent.edu.commonview.widget.selector;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edutea.R;

public class DialogSelector {
    private final EduCustomizedDialog mDialog;
    private final ViewGroup mSelectorContent;
    private final TextView mTitle;
    /**
     * The highlighted row. showSelector sets it, row clicks move it, and confirm reports it.
     */
    private SelectorItemView mLastSelect;
    private SelectorListener mSelectorListener;

    public DialogSelector(Context context) {
        mDialog = DialogUtil.createCustomizedDialog(context, R.layout.layout_course_selector,
                context.getString(R.string.cancel), context.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    // Only confirm lands here; cancel has mDismissListener, which just dismisses.
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (mSelectorListener != null) {
                            // Reports mLastSelect even when it is still the row passed to
                            // showSelector, so a listener that only cares about real changes must
                            // compare the row itself.
                            mSelectorListener.onSelectorChange(mLastSelect);
                        }
                    }
                });
        mSelectorContent = (ViewGroup) mDialog.findViewById(R.id.selector_content);
        mTitle = (TextView) mDialog.findViewById(R.id.selector_title);
    }

    public void addItem(final SelectorItemView selectorItemView) {
        mSelectorContent.addView(selectorItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectorItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs showSelector to have set mLastSelect first. Clearing the old row before
                // highlighting the new one keeps one row highlighted at a time. A tap on the
                // current row does nothing.
                if (mLastSelect != selectorItemView) {
                    mLastSelect.setSelect(false);
                    mLastSelect = selectorItemView;
                    selectorItemView.setSelect(true);
                }
            }
        });
    }

    public void clearItems() {
        mSelectorContent.removeAllViews();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(@StringRes int id) {
        mTitle.setText(id);
    }

    public void showSelector(SelectorItemView selected, SelectorListener listener) {
        mSelectorListener = listener;
        selected.setSelect(true);
        mLastSelect = selected;
        mDialog.show();
    }

    public interface SelectorListener {
        void onSelectorChange(SelectorItemView newSelect);
    }
}
