/*
 * Shows the message center: an expandable list with two groups, fed with system and chat messages
 * by a UserCenterDataMgr, plus an empty page shown whenever the adapter has nothing. onCreate
 * connects the data manager to mUserMailBoxDataListener, then starts a system message refresh and
 * a first chat page. Each callback pushes its results into MsgCenterAdapter and re-checks the
 * empty page. Scrolling to the end asks for more chat pages, and while the activity is resumed a
 * push event observer triggers another system refresh. Switch states that arrive with system
 * messages are written to SettingUtil, where MsgCenterSettingActivity reads them to set its
 * toggles.
 */
package com.tencent.edu.module.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.msgcenter.component.EduExpandableListView;
import com.tencent.edu.module.msgcenter.component.MsgCenterAdapter;
import com.tencent.edu.module.msgcenter.data.UserCenterDataMgr;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.module.msgcenter.model.SysItemMsg;
import com.tencent.edu.module.msgcenter.model.SysMsgInfo;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.ArrayList;

public class MsgCenterActivity extends EduCompatActivity
{
    private EduExpandableListView mExpanedList;
    private View mEmptyPage;
    private MsgCenterAdapter mMsgAdapter;

    private UserCenterDataMgr dataMgr = new UserCenterDataMgr();

    public static final String KEY_FORM = "from";
    public static final String KEY_FORM_PUSH = "push";
    public static final String KEY_FORM_HOMEPAGE = "click";

    /**
     * The from value is stored under KEY_FORM and read back by exporsurePV, which reports it when
     * the page is created.
     */
    public static void start(Context context, String from)
    {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra(KEY_FORM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msgcenter);
        if (dataMgr != null)
        {
            dataMgr.onCreate(this);
        }
        // initLayout has to run before getData, because getData configures mExpanedList and
        // creates the mMsgAdapter that onResume later uses.
        initActionBar();
        initLayout();
        getData();

        exporsurePV();
    }

    private void exporsurePV()
    {
        Intent intent = getIntent();
        String from = intent.getStringExtra(KEY_FORM);
        ChatReport.exposureMsgList(from);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (dataMgr != null)
        {
            dataMgr.onDestroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with the registration in onResume, so push events refresh system messages only
        // while this page is in the foreground.
        EventMgr.getInstance().delEventObserver("ev_msgcenter_push_msg", mMsgCenterPushObserver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the rows on every resume; this depends on getData in onCreate having already
        // created mMsgAdapter.
        mMsgAdapter.notifyDataSetChanged();
        dataMgr.fetchUnreadMsgCount();
        EventMgr.getInstance().addEventObserver("ev_msgcenter_push_msg", mMsgCenterPushObserver);
    }

    private void initActionBar()
    {
        setCommonActionBar();
        setActionBarTitle("消息");

        setActionBarRightView(R.drawable.icon_msgcenter_setting);
        setActionBarRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MsgCenterActivity.this, MsgCenterSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initLayout()
    {
        mExpanedList = (EduExpandableListView) findViewById(R.id.msgListView);
        mEmptyPage = findViewById(R.id.empty_desc_page);
    }

    private void getData()
    {
        // Opening the message center clears every posted notification.
        AndroidNotificationUtil.clearAllNotify();
        mMsgAdapter = new MsgCenterAdapter(this);
        mExpanedList.setLoadingMoreEnabled(true);
        mExpanedList.setAdapter(mMsgAdapter);
        // A null indicator hides the group arrows, and both groups are expanded up front so all
        // rows are visible at once.
        mExpanedList.setGroupIndicator(null);
        mExpanedList.expandGroup(0);
        mExpanedList.expandGroup(1);
        mExpanedList.setDivider(null);
        mExpanedList.setLoadingListener(new EduExpandableListView.LoadingListener()
        {
            public void onLoadMore()
            {
                // Further pages pass false; only the first request in getData passes true.
                dataMgr.getChatMsgList(false);
            }
        });
        // The listener is set before the two requests below so their callbacks have a receiver.
        dataMgr.setIUserMailBoxDataListener(mUserMailBoxDataListener);
        dataMgr.refreshUserSysMsg();
        dataMgr.getChatMsgList(true);
    }

    UserCenterDataMgr.IUserMailBoxDataListener mUserMailBoxDataListener = new UserCenterDataMgr.IUserMailBoxDataListener()
    {
        @Override
        public void onLoadChatMsg(ArrayList<ChatMsgInfo> infos, boolean isLoadMine, boolean fetchOver)
        {
            // Once the manager reports fetchOver, load-more is switched off; the error path below
            // does the same.
            mExpanedList.setNoMore(fetchOver);
            // When the flag is true the adapter's chat rows are replaced; when false the new page
            // is appended.
            if (isLoadMine)
            {
                mMsgAdapter.refreshChatMsgs(infos);
            }
            else
            {
                mMsgAdapter.addData(infos);
            }

            checkAllDataNull();
        }

        @Override
        public void onLoadChatMsgError(int errCode, String errMsg, boolean isLoadMine, boolean fetchOver)
        {
            // On error the rows stay as they were and only the no-more state is updated.
            mExpanedList.setNoMore(fetchOver);
        }

        @Override
        public void onLoadSysMsg(ArrayList<SysMsgInfo> infos)
        {
            mMsgAdapter.refreshSysMsgs(infos);
            // Mirrors the server's switch states locally, so the settings page opens with matching
            // toggles.
            setSwitchOpenStatus(infos);
            checkAllDataNull();
        }

        @Override
        public void onLoadSysMsgError(int errCode, String errMsg)
        {
        }

        @Override
        public void onUpdaterSysMsg(SysItemMsg sysItem)
        {
            mMsgAdapter.updateSysItemMsg(sysItem);
        }

        @Override
        public void onUpdateChatMsg(ChatMsgInfo visitInfo)
        {
            mMsgAdapter.updateChatMsg(visitInfo);
        }

        @Override
        public void onUpdateChatRoomState(long visitId, int state)
        {
            mMsgAdapter.updateChatRoomState(visitId, state);
        }
    };

    /**
     * Copies each system message's switchOpen into the local flag for its buzId; any other id is
     * ignored, and a null list changes nothing. These three ids are the ones
     * MsgCenterSettingActivity pairs with its three toggles.
     */
    private void setSwitchOpenStatus(ArrayList<SysMsgInfo> infos)
    {
        if (infos != null)
        {
            for (SysMsgInfo info : infos)
            {
                if (info.buzId == 2000)
                {
                    SettingUtil.saveIsReceiveSysPush(info.switchOpen);
                }
                else if (info.buzId == 2001)
                {
                    SettingUtil.saveIsReceivePaperPush(info.switchOpen);
                }
                else if (info.buzId == 2002)
                {
                    SettingUtil.saveIsReceiveActivityPush(info.switchOpen);
                }
            }
        }
    }

    /**
     * Only ev_msgcenter_push_msg with a non-null payload triggers a refresh; the popup's contents
     * are not read.
     */
    private EventObserver mMsgCenterPushObserver = new EventObserver<PbUserMailBox.PopUpMsg>(null)
    {
        @Override
        public void onEvent(String event, PbUserMailBox.PopUpMsg msg)
        {
            if ("ev_msgcenter_push_msg".equals(event))
            {
                if (msg == null)
                {
                    return;
                }

                dataMgr.refreshUserSysMsg();
            }
        }
    };

    /**
     * Runs after every chat or system load, so the empty page reflects both lists together:
     * visible when the adapter is missing or reports isAllDataNull, gone otherwise.
     */
    private void checkAllDataNull()
    {
        if (mMsgAdapter == null)
        {
            mEmptyPage.setVisibility(View.VISIBLE);
        }
        else if (mMsgAdapter.isAllDataNull())
        {
            mEmptyPage.setVisibility(View.VISIBLE);
        }
        else
        {
            mEmptyPage.setVisibility(View.GONE);
        }
    }
}
