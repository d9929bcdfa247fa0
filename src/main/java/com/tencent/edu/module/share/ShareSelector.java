/*
 * Shows a bottom-anchored dialog of share targets and reports the tapped target to one
 * OnShareSelectedListener. The constructor inflates the dialog and sizes its window, and
 * setShareUIType and setTitleText then adjust it. showSelector attaches click listeners and a
 * dismiss listener, then shows the dialog. A tap stores the chosen ShareEnum in mSelected and
 * dismisses the dialog; the dismiss listener passes mSelected to the listener and resets it, so
 * closing the dialog any other way reports None. uninit detaches the listeners and drops the
 * dialog, context and listener, after which neither show method can run.
 */
package com.tencent.edu.module.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edutea.R;

import java.util.ArrayList;

/**
 * 公共分享选择器
 */
public class ShareSelector {

    // 所有用于点击分享的item id
    static ArrayList<Integer> idList = new ArrayList<Integer>();

    static {
        // The desktop-shortcut item is not in this list, so setShareUIType never changes its
        // visibility; only showSelector(ShareInfo) makes it visible.
        idList.add(R.id.share_select_item_qq);
        idList.add(R.id.share_select_item_qzone);
        idList.add(R.id.share_select_item_wx);
        idList.add(R.id.share_select_item_friends);
        idList.add(R.id.share_select_item_poster);
        idList.add(R.id.share_select_item_copy_link);
        idList.add(R.id.share_select_item_save);
    }

    /**
     * Value handed to OnShareSelectedListener; None means the dialog closed without a tap, and
     * each other value is set by exactly one item id in mOnItemClickListener.
     */
    public enum ShareEnum {
        None,
        QQ,
        QZone,

        Wx,
        Friends,

        Poster,
        CopyLink,
        Save,

        DeskTopShortCut,
    }

    public enum ShareUIType {
        SHARE_ONLYWX, // 只有wx相关
        SHARE_ONLYQQ, // 只有qq相关
        SHARE_NORMAL, // 正常有几个固定分享（微信，微信朋友圈，qq，qq空间，复制链接）
        SHARE_POSTER, // 分享海报
        LOCAL_SAVE
    }

    /**
     * Called once per dismissal of the dialog, with None when no item was tapped before it closed.
     */
    public interface OnShareSelectedListener {
        void OnShareSelected(ShareEnum targetPlatform);
    }

    public interface OnShareItemSelectListener {
        void onItemSelected(ShareEnum targetPlatform);
    }

    private Context mContext;
    private Dialog mDialog;
    private OnShareSelectedListener mListener;

    /**
     * Written by a click before dismiss() and read by the dismiss listener; reset to None at each
     * show and after each report.
     */
    private ShareEnum mSelected = ShareEnum.None;

    private TextView mTitleTextView;

    /**
     * The context must be an Activity, because setDialogLayoutParams casts it to reach the window
     * manager; click listeners are not attached here but in showSelector.
     */
    public ShareSelector(Context context, OnShareSelectedListener listener) {
        mContext = context;
        mListener = listener;

        mDialog = new Dialog(mContext, R.style.SimpleDialog);
        mDialog.setContentView(R.layout.dialog_select_share);
        // Null if the layout has no text_title view; setTitleText checks for that.
        mTitleTextView = (TextView) mDialog.findViewById(R.id.text_title);

        setDialogLayoutParams();
    }

    /**
     * Ids that the dialog's layout does not contain are skipped without error.
     */
    private void initItemListener(int viewId) {
        final View view = mDialog.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(mOnItemClickListener);
        }
    }

    private void initItemsListener() {
        initItemListener(R.id.share_select_item_qq);
        initItemListener(R.id.share_select_item_qzone);
        initItemListener(R.id.share_select_item_wx);
        initItemListener(R.id.share_select_item_friends);
        initItemListener(R.id.share_select_item_poster);
        initItemListener(R.id.share_select_item_copy_link);
        initItemListener(R.id.share_select_item_save);

        initItemListener(R.id.share_select_item_desktop_shortcut);
    }

    /**
     * Each branch records the choice in mSelected and then dismisses; the dismiss listener
     * installed by showSelector reads mSelected to report it. Only the QQ, QZone, Wx, Friends and
     * shortcut branches log a ShareMonitor event. Example: tapping share_select_item_wx sets Wx,
     * closes the dialog, and the listener receives Wx.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_select_item_friends:
                    mSelected = ShareEnum.Friends;
                    mDialog.dismiss();
                    ShareMonitor.reportShareEvent("selector", "select_wxpyq", null, null);
                    break;
                case R.id.share_select_item_qq:
                    mSelected = ShareEnum.QQ;
                    mDialog.dismiss();
                    ShareMonitor.reportShareEvent("selector", "select_qq", null, null);
                    break;
                case R.id.share_select_item_qzone:
                    mSelected = ShareEnum.QZone;
                    mDialog.dismiss();
                    ShareMonitor.reportShareEvent("selector", "select_qzone", null, null);
                    break;
                case R.id.share_select_item_wx:
                    mSelected = ShareEnum.Wx;
                    mDialog.dismiss();
                    ShareMonitor.reportShareEvent("selector", "select_wx", null, null);
                    break;
                case R.id.share_select_item_poster:
                    mSelected = ShareEnum.Poster;
                    mDialog.dismiss();
                    break;
                case R.id.share_select_item_copy_link:
                    mSelected = ShareEnum.CopyLink;
                    mDialog.dismiss();
                    break;
                case R.id.share_select_item_save:
                    mSelected = ShareEnum.Save;
                    mDialog.dismiss();
                    break;
                case R.id.share_select_item_desktop_shortcut:
                    mSelected = ShareEnum.DeskTopShortCut;
                    mDialog.dismiss();
                    ShareMonitor.reportShareEvent("selector", "select_shortcut", null, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Anchors the dialog window to the bottom of the screen at full width and content height with
     * 0.95 alpha, and applies the ShareDialogAnimation style; a non-Activity context fails at the
     * cast with ClassCastException.
     */
    private void setDialogLayoutParams() {
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.alpha = 0.95f;
        window.setAttributes(p);
        window.setWindowAnimations(R.style.ShareDialogAnimation);
    }

    private void uninitItemListener(int viewId) {
        final View view = mDialog.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Clears the same eight ids that initItemsListener set, so no item view keeps this selector's
     * click listener.
     */
    private void uninitItemsListener() {
        uninitItemListener(R.id.share_select_item_qq);
        uninitItemListener(R.id.share_select_item_qzone);
        uninitItemListener(R.id.share_select_item_wx);
        uninitItemListener(R.id.share_select_item_friends);
        uninitItemListener(R.id.share_select_item_poster);
        uninitItemListener(R.id.share_select_item_copy_link);
        uninitItemListener(R.id.share_select_item_save);

        uninitItemListener(R.id.share_select_item_desktop_shortcut);
    }

    // 设置UI展示的item
    public void setShareUIType(ShareUIType type) {
        // Only ids in idList are visited, and each branch changes only the items it names while
        // the rest keep their earlier visibility. For example, SHARE_POSTER shows copy link and
        // poster but leaves qq, qzone, wx and friends as they were, and LOCAL_SAVE only shows
        // save. SHARE_NORMAL is the only branch that hides poster and save.
        for (int itemId : idList) {
            View view = mDialog.findViewById(itemId);
            if (view != null) {
                // SHARE_ONLYWX and SHARE_ONLYQQ touch only the four social items and leave poster,
                // copy link and save unchanged.
                if (type == ShareUIType.SHARE_ONLYWX) {
                    switch (itemId) {
                        case R.id.share_select_item_friends:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_wx:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_qq:
                            view.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_qzone:
                            view.setVisibility(View.GONE);
                            break;
                    }
                } else if (type == ShareUIType.SHARE_ONLYQQ) {
                    switch (itemId) {
                        case R.id.share_select_item_qq:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_qzone:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_wx:
                            view.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_friends:
                            view.setVisibility(View.GONE);
                            break;
                    }
                } else if (type == ShareUIType.SHARE_NORMAL) {
                    switch (itemId) {
                        case R.id.share_select_item_qq:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_qzone:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_wx:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_friends:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_poster:
                            view.setVisibility(View.GONE);
                            break;
                        case R.id.share_select_item_copy_link:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_save:
                            view.setVisibility(View.GONE);
                            break;
                    }
                } else if (type == ShareUIType.SHARE_POSTER) {
                    switch (itemId) {
                        case R.id.share_select_item_copy_link:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case R.id.share_select_item_poster:
                            view.setVisibility(View.VISIBLE);
                            break;
                    }
                } else if (type == ShareUIType.LOCAL_SAVE) {
                    switch (itemId) {
                        case R.id.share_select_item_save:
                            view.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * No effect when the layout has no title view.
     */
    public void setTitleText(String titleText) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleText);
        }
    }

    /**
     * shareInfo must be non-null. The shortcut item becomes visible only when both mAgencyName and
     * mTencentUrl are non-empty; otherwise its visibility is left as the layout or an earlier call
     * set it.
     */
    public void showSelector(CommonShare.ShareInfo shareInfo) {
        if (!TextUtils.isEmpty(shareInfo.mAgencyName) && !TextUtils.isEmpty(shareInfo.mTencentUrl)) {
            mDialog.findViewById(R.id.share_select_item_desktop_shortcut).setVisibility(View.VISIBLE);
        }

        showSelector();
    }

    /**
     * The dismiss listener is cleared first, so a later dismissal does not call back into the
     * listener being released. Once mDialog is null, calling either showSelector throws
     * NullPointerException.
     */
    public void uninit() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
        }
        uninitItemsListener();
        mListener = null;
        mDialog = null;
        mContext = null;
    }

    /**
     * Each call installs a fresh dismiss listener in place of the previous one and attaches the
     * item click listeners. Resetting mSelected first ensures a dismissal without a tap reports
     * None.
     */
    public void showSelector() {
        mSelected = ShareEnum.None;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // mListener is null after uninit. The reset that follows makes a later dismissal
                // without a tap report None instead of the stale choice.
                if (mListener != null) {
                    mListener.OnShareSelected(mSelected);
                }
                mSelected = ShareEnum.None;
            }
        });
        initItemsListener();
        mDialog.show();
        ShareMonitor.reportShareEvent("selector", "selector_show", null, null);
    }

}
