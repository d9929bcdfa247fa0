/*
 * A panel view that switches the current live room between private and public. A click on either
 * check image sends a GET to set_term_private with the room's term id and a 0 or 1 flag. Only
 * after a response arrives does it, on the UI thread, redraw both images, update the shared
 * PurviewStatus flag and notify the listener. The back icon and the title both return to the
 * permission list panel through the panel manager. setRoomInfo and setPurviewStatusChangeListener
 * must be called before a check image is clicked, since the request and success paths use them
 * without null checks.
 */
package com.tencent.edutea.live.permission.purview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.permission.PermissionPanelMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

/**
 * 功能：公开直播和私密直播权限切换面板
 * <p>
 * 直播和私密直播面板切换图层
 */

public class PurviewViewImp extends LinearLayout {

    private static final String TAG = "PurviewViewImp";

    private ImageView mBackIcon; // 返回icon
    private TextView mNumTv; // 标题
    private PermissionPanelMgr mPanelMgr;
    private ImageView mPriCheckBox; // 私密权限选择框
    private ImageView mPubCheckBox; // 公开权限选择框
    private RoomInfo mRoomInfo; // 直播间信息
    /**
     * Notified on the UI thread after each switch that gets a response; the argument is the new
     * private state.
     */
    private PurviewStatusChangeListener purviewStatusChangeListener;

    // 点击返回图标或标题，回到第一个面板
    private OnClickListener mCloseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a panel manager, back clicks do nothing.
            if (mPanelMgr != null) {
                mPanelMgr.jumpToPanel(PermissionPanelMgr.PERMISSION_VIEW_PANEL);
            }
        }
    };

    /**
     * 功能：切换公开或者私密直播按钮
     */
    private OnClickListener mSelectListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both check images, so the clicked view's id picks the requested
            // mode.
            switch (v.getId()) {
                case R.id.private_permission_item_checkbox: // 私密按钮
                    setPrivateWithCGI(true);
                    break;
                case R.id.public_permission_item_checkbox: // 公开按钮
                    setPrivateWithCGI(false);
                    break;
                default:
                    break;
            }
        }
    };

    // 直播间权限变化监听器
    public interface PurviewStatusChangeListener {
        /**
         * 功能：权限变化之后前往处理逻辑
         */
        void notifyRedCountVisible(boolean isPrivate);
    }

    public PurviewViewImp(Context context) {
        this(context, null);
    }

    public PurviewViewImp(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurviewViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 功能：初始化基本信息
     */
    private void init() {
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the lookups below search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_purview, this);
        mBackIcon = view.findViewById(R.id.img_purview_list_back);
        mNumTv = view.findViewById(R.id.tv_tea_purview_title);
        mPriCheckBox = view.findViewById(R.id.private_permission_item_checkbox);
        mPubCheckBox = view.findViewById(R.id.public_permission_item_checkbox);

        mBackIcon.setOnClickListener(mCloseListener);
        mNumTv.setOnClickListener(mCloseListener);
        mPriCheckBox.setOnClickListener(mSelectListener);
        mPubCheckBox.setOnClickListener(mSelectListener);
    }

    /**
     * 功能：设置直播权限
     */
    private void setPrivateWithCGI(final boolean isPrivate) {
        // is_private is 1 for private and 0 for public; for example, term id 123 switched to
        // private gives tid=123&is_private=1.
        String url = String.format("https://ke.qq.com/cgi-proxy/jisu/set_term_private?tid=%d&is_private=%d", mRoomInfo.getTermId(),
                isPrivate ? 1 : 0);
        EduLog.d(TAG, "start request :%s", url);
        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com").url(url).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable e) {
                // On failure only a log is written, so the images, PurviewStatus and the listener
                // keep the previous mode.
                EduLog.d(TAG, "setPrivate failed: onFailure");
            }

            @Override
            public void onSuccess(Response response) {
                // Any delivered response counts as success here; neither the status code nor the
                // body is read.
                EduLog.d(TAG, "setPrivate suc: isPrivate:%s", isPrivate);
                // The view and listener updates are posted so that they run on the UI thread,
                // whichever thread delivers this callback.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPrivate) {
                            // Images first, then the static flag, then the listener, so the
                            // listener sees PurviewStatus already updated.
                            setPriCheckBoxImage(true);
                            PurviewStatus.setPrivate(true);
                            purviewStatusChangeListener.notifyRedCountVisible(true);
                        } else {
                            setPriCheckBoxImage(false);
                            PurviewStatus.setPrivate(false);
                            purviewStatusChangeListener.notifyRedCountVisible(false);
                        }
                    }
                });
            }
        });
    }

    public void setPanelMgr(PermissionPanelMgr panelMgr) {
        mPanelMgr = panelMgr;
    }

    // 设置私密item中的复选框状态（包括私密和公开）
    public void setPriCheckBoxImage(boolean isChecked) {
        // Both fields are filled in init, so they are null only if the layout lacks those ids.
        if (mPriCheckBox == null || mPubCheckBox == null) {
            EduLog.d(TAG, "mPriCheckBox or mPubCheckBox is null");
            return;
        }

        // The two images are always set opposite each other, so exactly one shows as selected.
        if (isChecked) {
            mPriCheckBox.setImageResource(R.drawable.icon_purview_selected);
            mPubCheckBox.setImageResource(R.drawable.icon_purview_unselected);
        } else {
            mPriCheckBox.setImageResource(R.drawable.icon_purview_unselected);
            mPubCheckBox.setImageResource(R.drawable.icon_purview_selected);
        }
    }

    public void setPurviewStatusChangeListener(PurviewStatusChangeListener purviewStatusChangeListener) {
        this.purviewStatusChangeListener = purviewStatusChangeListener;
    }

    /**
     * 功能：设置当前直播间信息
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        // setPrivateWithCGI reads the term id from this object, so it must be set before any click
        // on a check image.
        mRoomInfo = roomInfo;
    }
}
