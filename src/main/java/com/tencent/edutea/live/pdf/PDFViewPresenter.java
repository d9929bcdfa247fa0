/*
 * Runs the PDF feature of the teacher's live room. It wires the file search grid, the preview, the
 * guide overlays and a toolbar button together, and it reacts to live events that switch the room
 * between PDF, camera and screen modes. Picking a file in the grid opens it in the preview and
 * broadcasts the status as open; leaving PDF mode hides the preview and broadcasts it as closed.
 * First-use guides are gated by preference flags for each account. The instance registers as a
 * live event observer when it is built and is unregistered by onDestroy.
 */
package com.tencent.edutea.live.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.pdf.guide.PDFGuideView;
import com.tencent.edutea.live.pdf.guide.PDFOpenGuideView;
import com.tencent.edutea.live.pdf.guide.PageGuideView;
import com.tencent.edutea.login.LoginUtils;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.util.ArrayList;

public class PDFViewPresenter implements LiveEventObserver {

    private static final String TAG = "PDFViewPresenter";
    private Activity mContext;

    /**
     * Middle part of every guide flag key, which is step + this suffix + account id, for example
     * "open_pdf" + "_key_is_new_pdf_user" + the account id.
     */
    private String KEY_IS_NEW_PDF_USER = "_key_is_new_pdf_user";

    private ViewStub mPDFSearchViewStub;
    private ViewStub mPDFGuideViewStub;
    private PDFPreviewView mPDFPreviewView;
    private PDFSearchView mPDFSearchView;

    private PDFGuideView mPDFGuideView;
    private PDFOpenGuideView mPDFOpenGuideView;
    private PageGuideView mPageGuideView;
    private ToolBarItemView mToolBarItemView;

    /**
     * The file last picked from the grid. It is set only by the grid click handler and is not
     * cleared by closePDF.
     */
    private PDFFile mPDFFile;
    private RoomInfo mRoomInfo;

    public interface PDFViewCallback {
        void getPDFView(PDFView pdfView);
    }

    /**
     * Receives the PDFView that the preview reports. The preview forwards it here without a null
     * check, so set it through setPDFViewCallback before the preview reports a view.
     */
    private PDFViewCallback pdfViewCallback;

    /**
     * The root must contain the stubs and views looked up below, including the class begin button
     * that the page guide is tied to.
     */
    public PDFViewPresenter(Activity activity, View root) {
        mContext = activity;
        mPDFPreviewView = new PDFPreviewView(root);
        mPDFSearchViewStub = (ViewStub) root.findViewById(R.id.pdf_search_view_stub);
        mPDFGuideViewStub = (ViewStub) root.findViewById(R.id.pdf_guide_view_stub);
        mPageGuideView = root.findViewById(R.id.pdf_page_guide_view);
        mPDFOpenGuideView = root.findViewById(R.id.pdf_open_guide_view);
        mPageGuideView.setBeginBtn(root.findViewById(R.id.btn_class_begin));

        mPDFGuideView = new PDFGuideView(mPDFGuideViewStub);
        mPDFSearchView = new PDFSearchView(activity, mPDFSearchViewStub);

        mPDFSearchView.getAdapter().setClickListener(new PDFGridViewAdapter.ClickListener() {
            @Override
            public void onClick(PDFFile file) {
                // Clicking the file that is already open only closes the grid, so the document is
                // not loaded again. Files are matched by name, so two files with the same name
                // count as the same one.
                if (mPDFFile != null && mPDFFile.getName().equals(file.getName())) {
                    mPDFSearchView.hide();
                } else {
                    mPDFFile = file;
                    openPDF(file);
                    mPDFOpenGuideView.hide();
                }
            }

            @Override
            public void onLongClick() {
                mPDFSearchView.openEditMode();
            }
        });
        mPDFSearchView.setBackListener(new PDFSearchView.BackListener() {
            @Override
            public void onBack() {
                // Coming back from the grid shows the open guide once per account, because the
                // flag is stored right after the guide is shown.
                if (isNewPDFUser("open_pdf")) {
                    mPDFOpenGuideView.show();
                    updateNewPDFUser("open_pdf");
                }
            }
        });
        mPDFSearchView.setGuideListener(new PDFSearchView.GuideListener() {
            @Override
            public void openGuide() {
                if (mPDFGuideView != null) {
                    mPDFGuideView.show();
                }
            }
        });

        mPDFSearchView.setDeleteListener(new PDFSearchView.DeleteListener() {
            @Override
            public void onDeletePDF() {
                showDeleteDialog();
            }
        });

        mPDFOpenGuideView.setCloseListener(new PDFOpenGuideView.CloseListener() {
            @Override
            public void onClose() {
                // Closing the open guide marks it as seen, even if no file was ever opened.
                updateNewPDFUser("open_pdf");
            }
        });

        // This must run after mPDFOpenGuideView is looked up, because the guide is anchored to the
        // toolbar item created here.
        initToolBarItemView(activity);

        mPDFPreviewView.setPDFViewCallback(new PDFPreviewView.PDFViewCallback() {
            @Override
            public void getPDFView(PDFView pdfView) {
                EduLog.d(TAG, "mPDFPreviewView.getPDFView: mPDFView: " + pdfView);
                pdfViewCallback.getPDFView(pdfView);
            }
        });

        // Registration comes last, so events only arrive once every view and listener is wired.
        // onDestroy removes it.
        LiveEventMgr.getInstance().addObserver(this);
    }
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }
    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        // The button starts hidden with the closed title. switchToPDFMode shows it, and openPDF
        // and resumePDF change its title.
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_pdf)
                .setTitle(R.string.tea_live_pdf_closed).setVisibility(View.GONE);
        mPDFOpenGuideView.setAnchorView(mToolBarItemView);

        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPDFSearchView.show();
            }
        });
    }

    @Override
    public void onLiveEvent(String key, String op, Object value) {
        EduLog.d(TAG, "onLiveEvent" + op);
        // Only op selects the action; key is not used.
        switch (op) {
            case "ev_tea_live_class_begin":
                onClassBeginEvent(value);
                break;
            case "ev_tea_live_other_teacher_class_over":
                onOtherTeacherClassOver();
                break;
            case "event_tea_live_mode_pdf":
                switchToPDFMode();
                break;
            case "event_tea_live_mode_camera":
            case "event_tea_live_mode_screen":
                // Camera or screen mode hides the PDF controls and closes the preview, then falls
                // through. The mode event's value is used as a drawing status only if it is a
                // Boolean.
                mPDFOpenGuideView.setVisibility(View.GONE);
                mToolBarItemView.setVisibility(View.GONE);
                closePDF();
                // falls through to apply the drawing status
            case "ev_tea_live_pdf_draw_status":
                // A true drawing status turns off swipe gestures in the preview, and false turns
                // them back on.
                if (value instanceof Boolean) {
                    mPDFPreviewView.enableGestureSwipe(!(Boolean) value);
                }
                break;
            default:
                break;
        }
    }

    private void onClassBeginEvent(Object value) {
        EduLog.d(TAG, "onClassBeginEvent:%s", value);
        // Values that are not Long are ignored. If the account is the current user nothing
        // changes; if it is another account, all PDF views and the toolbar button are hidden.
        if (!(value instanceof Long)) {
            return;
        }
        if (LoginUtils.isCurrentUin((long) value)) {
            return ;
        }
        mToolBarItemView.setVisibility(View.GONE);
        mPDFOpenGuideView.setVisibility(View.GONE);
        mPDFGuideView.setVisibility(View.GONE);
        mPDFSearchView.setVisibility(View.GONE);
        mPageGuideView.setVisibility(View.GONE);
    }

    private void switchToPDFMode() {
        // Storage permission is asked for with a tip, but the button and grid below are shown
        // without waiting for the result.
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.checkStoragePermissionWithTips(mContext, "搜索打开PDF文件需要用到存储权限，请您允许");
        mToolBarItemView.setVisibility(View.VISIBLE);
        // A document already loaded is resumed, not reloaded. Otherwise a first-time user sees the
        // guide, and cancelling the guide opens the grid; everyone else gets the grid at once.
        if (mPDFPreviewView.hasOpenPDF()) {
            resumePDF();
        } else {
            if (!showNewUserGuide()) {
                mPDFSearchView.show();
            }
        }
    }

    /**
     * 弹出删除对话框
     */
    private void showDeleteDialog() {
        // The dialog and its listeners are built before the selection check, so when nothing is
        // selected the dialog is built but never shown.
        Dialog dialog = new BaseDialog(mContext, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_delete_pdf);
        TextView cancelText = (TextView) dialog.findViewById(R.id.dialog_cancel_delete_pdf);
        TextView deleteText = (TextView) dialog.findViewById(R.id.dialog_delete_pdf);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files are deleted first, then edit mode is ended and the dialog is closed.
                deleteSelectPDF();
                mPDFSearchView.cancelEditMode();
                dialog.dismiss();
            }
        });
        if (mPDFSearchView == null || mPDFSearchView.getAdapter() == null) {
            return ;
        }
        ArrayList<PDFFile> selectedFiles = mPDFSearchView.getAdapter().getSelectFiles();
        if (selectedFiles == null || selectedFiles.size() == 0) {
            return ;
        }
        dialog.show();
    }

    /**
     * 删除当前选中的 PDF 文件
     */
    private void deleteSelectPDF() {
        if (mPDFSearchView == null || mPDFSearchView.getAdapter() == null) {
            return ;
        }
        // The selection is checked again here because this runs from the dialog button, apart from
        // the check made when the dialog was opened.
        ArrayList<PDFFile> selectedFiles = mPDFSearchView.getAdapter().getSelectFiles();
        if (selectedFiles == null || selectedFiles.size() == 0) {
            return ;
        }
        mPDFSearchView.deleteFile(selectedFiles);
        for (PDFFile file : selectedFiles) {
            // The cached copy of each deleted file is removed as well. The selection is then
            // cleared, so a later delete dialog finds nothing selected.
            deleteCachedPDF(file);
        }
        mPDFSearchView.getAdapter().clearSelectFiles();
    }

    /**
     * 删除已打开过的指定 file
     */
    private void deleteCachedPDF(final PDFFile file) {
        if (file == null) {
            return ;
        }
        // Cache removal runs on a worker thread and is not waited for, so this method returns
        // before the cache is cleared.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                PDFFileUtil.getInstance().removePDFFile(file.getFile());
            }
        });
    }

    private void onOtherTeacherClassOver() {
        EduLog.d(TAG, "onOtherTeacherClassOver");
    }

    private void openPDF(PDFFile pdfFile) {
        mPDFSearchView.hide();
        mPDFPreviewView.show();
        // Listeners are told the file changed before the new file starts loading into the preview.
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_file_change", null);
        mPDFPreviewView.loadPDF(pdfFile.getFile());

        mToolBarItemView.setTitle(R.string.tea_live_pdf_change);
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_status_change", true);
        // Opening any file also marks the open guide step as seen.
        updateNewPDFUser("open_pdf");
        LiveReport.pdfOn();
    }

    private void closePDF() {
        // The preview is only hidden here. Returning to PDF mode resumes it through
        // switchToPDFMode when the preview still reports an open PDF.
        mPDFPreviewView.hide();
        LiveReport.pdfOff();
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_status_change", false);
    }

    /**
     * Unlike openPDF, this sends no file change event and does not load the file again; it only
     * tells the preview to resume.
     */
    private void resumePDF() {
        mPDFSearchView.hide();
        mPDFPreviewView.show();
        mToolBarItemView.setTitle(R.string.tea_live_pdf_change);
        LiveEventMgr.getInstance().notify("ev_tea_live_pdf_status_change", true);
        mPDFPreviewView.notifyPdfResume();
        LiveReport.pdfOn();
    }

    private boolean showNewUserGuide() {
        // Returns true only when the guide was shown. The flag is stored as soon as the guide is
        // shown, so it appears once per account however it is closed. The key matches what
        // updateNewPDFUser("guide") would write.
        if (isNewPDFUser("guide") && mPDFGuideView != null) {
            mPDFGuideView.show();
            mPDFGuideView.setOnCancelListener(new PDFGuideView.onCancelListener() {
                @Override
                public void onCancel() {
                    mPDFSearchView.show();
                }
            });
            SharePreferenceUtils.set(AppRunTime.getApplicationContext(), "guide" + KEY_IS_NEW_PDF_USER + UserInfoMgr.getInstance().getAccountId(), "true");
            return true;
        }
        return false;
    }

    private void updateNewPDFUser(String key) {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), key + KEY_IS_NEW_PDF_USER + UserInfoMgr.getInstance().getAccountId(), "true");
    }

    private boolean isNewPDFUser(String key) {
        // A missing or empty stored value means a new user, so a key never written returns true.
        // Any stored text, here "true", counts as seen.
        String isNewUser = SharePreferenceUtils.get(AppRunTime.getApplicationContext(), key + KEY_IS_NEW_PDF_USER + UserInfoMgr.getInstance().getAccountId());
        LogUtils.d(TAG, "is first time to use pdf ? :" + TextUtils.isEmpty(isNewUser) + " flag:" + key);
        return TextUtils.isEmpty(isNewUser);
    }

    /**
     * This must be called when the host is torn down; otherwise the global event manager keeps
     * this observer.
     */
    public void onDestroy() {
        if (mPDFSearchView != null) {
            mPDFSearchView.onDestroy();
        }
        LiveEventMgr.getInstance().removeObserver(this);
    }

    /**
     * The presenter creates this item; the host places it in its toolbar.
     */
    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    public void setPDFViewCallback(PDFViewCallback pdfViewCallback) {
        this.pdfViewCallback = pdfViewCallback;
    }
}
