/*
 * Shows a reusable dialog for choosing the offline download definition among four DefinitionType
 * values and reports a change on confirm. showSelector builds the dialog on first use, marks the
 * passed value and records it as both the original and the current choice. Row clicks change only
 * the current choice and the highlight. The confirm listener dismisses the dialog and calls
 * onResolutionChange with the new value's index only when the choice differs from the original, so
 * confirming without a change reports nothing.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.vodplayer.player.DefinitionType;
import com.tencent.edutea.R;

public class OfflineResolutionSelector {
    /**
     * Created once by initDialog and then reused, so it stays bound to the context of the first
     * showSelector call.
     */
    private EduCustomizedDialog mDialog = null;
    private OfflineResolutionSelectorListener mSelectorListener = null;
    /**
     * Holds the current choice, which row clicks change. mOrgSelect keeps the value passed to
     * showSelector so confirm can tell whether anything changed. Both start at FHD.
     */
    private DefinitionType mLastSelect = DefinitionType.FHD;
    private DefinitionType mOrgSelect = mLastSelect;

    private OfflineDevSelectorItemView mItemSD;
    private OfflineDevSelectorItemView mItemHD;
    private OfflineDevSelectorItemView mItemSHD;
    private OfflineDevSelectorItemView mItemFHD;

    /**
     * Used as the confirm button listener. Example: when the dialog is opened with HD and the user
     * taps SD and then confirms, mLastSelect is SD and mOrgSelect is HD, so onResolutionChange
     * gets SD's index. Tapping SD and then HD again before confirming gives no call.
     */
    private EduCustomizedDialog.OnDialogBtnClickListener mDialogListener = new EduCustomizedDialog.OnDialogBtnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnId) {
            if (mDialog != null) {
                mDialog.dismiss();
            }

            if (mOrgSelect != mLastSelect && mSelectorListener != null) {
                mSelectorListener.onResolutionChange(mLastSelect.index);
            }
        }
    };

    /**
     * A select value outside the four types, such as null, clears every highlight and leaves the
     * current choice null until a row is tapped.
     */
    public void showSelector(Context context, DefinitionType select, OfflineResolutionSelectorListener listener) {
        if (mDialog == null) {
            initDialog(context);
        }

        if (mDialog == null) {
            return;
        }

        // The listener is replaced on each call, so only the latest caller is told of a change.
        mSelectorListener = listener;
        if (select == DefinitionType.SD) {
            mItemSD.setSelect(true);
            mItemHD.setSelect(false);
            mItemSHD.setSelect(false);
            mItemFHD.setSelect(false);
        } else if (select == DefinitionType.HD) {
            mItemSD.setSelect(false);
            mItemHD.setSelect(true);
            mItemSHD.setSelect(false);
            mItemFHD.setSelect(false);
        } else if (select == DefinitionType.SHD) {
            mItemSD.setSelect(false);
            mItemHD.setSelect(false);
            mItemSHD.setSelect(true);
            mItemFHD.setSelect(false);
        } else if (select == DefinitionType.FHD) {
            mItemSD.setSelect(false);
            mItemHD.setSelect(false);
            mItemSHD.setSelect(false);
            mItemFHD.setSelect(true);
        } else {
            mItemSD.setSelect(false);
            mItemHD.setSelect(false);
            mItemSHD.setSelect(false);
            mItemFHD.setSelect(false);
        }

        // Both fields are reset so that a choice left unconfirmed in an earlier showing is
        // dropped.
        mLastSelect = select;
        mOrgSelect = mLastSelect;
        mDialog.show();
    }

    /**
     * The cancel button gets the shared EduCustomizedDialog.mDismissListener and confirm gets
     * mDialogListener. The rows are looked up by the ids item_dev_phone, item_dev_ext,
     * item_dev_shd and item_dev_fhd and labelled with the definitionRes strings of SD, HD, SHD and
     * FHD.
     */
    private void initDialog(Context context) {
        mDialog = DialogUtil.createCustomizedDialog(context, R.layout.layout_offline_dev_selector,
                context.getString(R.string.cancel), context.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener, mDialogListener);

        TextView title = (TextView) mDialog.findViewById(R.id.selector_title);
        title.setText(MiscUtils.getString(R.string.offline_download_resolution_select));

        mItemSD = (OfflineDevSelectorItemView) mDialog.findViewById(R.id.item_dev_phone);
        mItemHD = (OfflineDevSelectorItemView) mDialog.findViewById(R.id.item_dev_ext);
        mItemSHD = (OfflineDevSelectorItemView) mDialog.findViewById(R.id.item_dev_shd);
        mItemFHD = (OfflineDevSelectorItemView) mDialog.findViewById(R.id.item_dev_fhd);

        mItemSD.setText(context.getString(DefinitionType.SD.definitionRes));
        mItemHD.setText(context.getString(DefinitionType.HD.definitionRes));
        mItemSHD.setText(context.getString(DefinitionType.SHD.definitionRes));
        mItemFHD.setText(context.getString(DefinitionType.FHD.definitionRes));

        // Each row click ignores a tap on the row already chosen and otherwise makes that row the
        // only highlighted one; nothing is reported until confirm.
        mItemSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastSelect != DefinitionType.SD) {
                    mLastSelect = DefinitionType.SD;
                    mItemSD.setSelect(true);
                    mItemHD.setSelect(false);
                    mItemSHD.setSelect(false);
                    mItemFHD.setSelect(false);
                }
            }
        });

        mItemHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastSelect != DefinitionType.HD) {
                    mLastSelect = DefinitionType.HD;
                    mItemSD.setSelect(false);
                    mItemHD.setSelect(true);
                    mItemSHD.setSelect(false);
                    mItemFHD.setSelect(false);
                }
            }
        });

        mItemSHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastSelect != DefinitionType.SHD) {
                    mLastSelect = DefinitionType.SHD;
                    mItemSD.setSelect(false);
                    mItemHD.setSelect(false);
                    mItemSHD.setSelect(true);
                    mItemFHD.setSelect(false);
                }
            }
        });

        mItemFHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastSelect != DefinitionType.FHD) {
                    mLastSelect = DefinitionType.FHD;
                    mItemSD.setSelect(false);
                    mItemHD.setSelect(false);
                    mItemSHD.setSelect(false);
                    mItemFHD.setSelect(true);
                }
            }
        });
    }

    /**
     * Receives the DefinitionType index of the newly confirmed choice.
     */
    public interface OfflineResolutionSelectorListener {
        void onResolutionChange(int resolution);
    }
}
