/*
 * Lets the user switch three mailbox push categories on and off, keeping the local SettingUtil
 * flags in step with the server's SetBuzList command. onCreate builds the three toggle rows from
 * the stored flags and sends a query request. Each toggle change sends a set request that carries
 * all three states. Both kinds of request go through fetchPushReceive and end in onSetBuzList,
 * which writes the returned open states and names into SettingUtil, the static sBuzNames and the
 * row titles. Ids, names and request entries are matched by index 0, 1 and 2 across sBuzIds and
 * sBuzNames.
 */
package com.tencent.edu.module.msgcenter;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.setting.SettingItemView;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterSettingActivity extends EduCompatActivity
{
    private static final int[] sBuzIds = {2000, 2001, 2002};
    /**
     * Static and mutable: onSetBuzList overwrites entries with names from the server, so later set
     * requests from any instance send those names.
     */
    private static String[] sBuzNames = new String[]{"系统通知", "干活文章", "活动" };
    private static ArrayList<BuzInfo> mBuzInfoList = new ArrayList<BuzInfo>();

    private SettingItemView mAllowReceiveSys;
    private TextView mSysTitle;
    private ToggleButton mSysBtn;

    private SettingItemView mAllowReceivePaper;
    private TextView mPaperTitle;
    private ToggleButton mPaperBtn;

    private SettingItemView mAllowReceiveActivity;
    private TextView mActivityTitle;
    private ToggleButton mActivityBtn;

    /**
     * Pairs each id with the name at the same index. It runs once when the class loads, before any
     * server name can replace an entry in sBuzNames.
     */
    static
    {
        mBuzInfoList.add(new BuzInfo(sBuzIds[0], sBuzNames[0]));
        mBuzInfoList.add(new BuzInfo(sBuzIds[1], sBuzNames[1]));
        mBuzInfoList.add(new BuzInfo(sBuzIds[2], sBuzNames[2]));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgcenter_setting);
        setCommonActionBar();
        setActionBarTitle(R.string.msg_settings);
        initLayout();
        // getInfo true makes this a query, and the three open flags are ignored on that path.
        fetchPushReceive(true, true, true, true);
    }

    private void initLayout()
    {
        mAllowReceiveSys = (SettingItemView) findViewById(R.id.allow_receive_sys);
        mAllowReceivePaper = (SettingItemView) findViewById(R.id.allow_receive_paper);
        mAllowReceiveActivity = (SettingItemView) findViewById(R.id.allow_receive_action);

        initAllowReceiveSysSwitchView();
        initAllowReceivePaperSwitchView();
        initAllowReceiveActivitySwitchView();
    }

    private void initAllowReceiveSysSwitchView()
    {
        mSysBtn = (ToggleButton) mAllowReceiveSys.findViewById(R.id.setting_enable_switch);
        mSysTitle = (TextView) mAllowReceiveSys.findViewById(R.id.item_text_view);
        // The checked state is set before the listener is attached, so this initial value does not
        // send a set request.
        mSysBtn.setChecked(SettingUtil.getIsReceiveSysPush());
        mSysBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newValue)
            {
                // Sends the new value together with the other two stored flags; for example,
                // switching sys off while paper is stored true and activity false sends open
                // values 0, 1, 0. The stored flags change only when the server's reply reaches
                // onSetBuzList.
                setPushReceive(newValue, SettingUtil.getIsReceivePaperPush(), SettingUtil.getIsReceiveActivityPush());
            }
        });
    }

    private void initAllowReceivePaperSwitchView()
    {
        mPaperBtn = (ToggleButton) mAllowReceivePaper.findViewById(R.id.setting_enable_switch);
        mPaperTitle = (TextView) mAllowReceivePaper.findViewById(R.id.item_text_view);
        mPaperBtn.setChecked(SettingUtil.getIsReceivePaperPush());
        mPaperBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newValue)
            {
                setPushReceive(SettingUtil.getIsReceiveSysPush(), newValue, SettingUtil.getIsReceiveActivityPush());
            }
        });
    }

    private void initAllowReceiveActivitySwitchView()
    {
        // The activity row is the last one, so its divider is hidden.
        mAllowReceiveActivity.setDividerVisible(false);
        mActivityBtn = (ToggleButton) mAllowReceiveActivity.findViewById(R.id.setting_enable_switch);
        mActivityTitle = (TextView) mAllowReceiveActivity.findViewById(R.id.item_text_view);

        mActivityBtn.setChecked(SettingUtil.getIsReceiveActivityPush());
        mActivityBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newValue)
            {
                setPushReceive(SettingUtil.getIsReceiveSysPush(), SettingUtil.getIsReceivePaperPush(), newValue);
            }
        });
    }

    private void setPushReceive(boolean sys, boolean paper, boolean activity)
    {
        fetchPushReceive(false, sys, paper, activity);
    }

    private void fetchPushReceive(boolean getInfo, boolean sysOpen, boolean paperOpen, boolean activityOpen)
    {
        // A final copy, so the anonymous listener can tell a query from a set.
        final boolean isGet = getInfo;

        PbUserMailBox.SetBuzListReq setBuzListReq = new PbUserMailBox.SetBuzListReq();
        if (isGet)
        {
            // isSet 0 with an empty list asks the server for the current settings without changing
            // them.
            setBuzListReq.isSet.set(0);
            setBuzListReq.buzInfos.set(new ArrayList<PbUserMailBox.BuzSetting>());
        }
        else
        {
            // isSet 1 sends the full state of all three categories, not just the one that changed,
            // with open encoded as 1 or 0.
            setBuzListReq.isSet.set(1);
            PbUserMailBox.BuzSetting buzSetting1 = new PbUserMailBox.BuzSetting();
            List<PbUserMailBox.BuzSetting> buzSettingList = new ArrayList<PbUserMailBox.BuzSetting>();
            buzSetting1.buz_id.set(sBuzIds[0]);
            buzSetting1.buz_name.set(sBuzNames[0]);
            buzSetting1.open.set(sysOpen ? 1 : 0);
            buzSettingList.add(buzSetting1);

            PbUserMailBox.BuzSetting buzSetting2 = new PbUserMailBox.BuzSetting();
            buzSetting2.buz_id.set(sBuzIds[1]);
            buzSetting2.buz_name.set(sBuzNames[1]);
            buzSetting2.open.set(paperOpen ? 1 : 0);
            buzSettingList.add(buzSetting2);

            PbUserMailBox.BuzSetting buzSettingList3 = new PbUserMailBox.BuzSetting();
            buzSettingList3.buz_id.set(sBuzIds[2]);
            buzSettingList3.buz_name.set(sBuzNames[2]);
            buzSettingList3.open.set(activityOpen ? 1 : 0);
            buzSettingList.add(buzSettingList3);
            setBuzListReq.buzInfos.set(buzSettingList);
        }
        PBMsgHelper setBuzListHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "SetBuzList", setBuzListReq);
        CSMessageImp.IReceivedListener listener = new CSMessageImp.IReceivedListener()
        {
            @Override
            public void onError(int errorCode, String szDesc)
            {
                // Only set requests show a failure toast; a failed initial query is silent.
                if (!isGet)
                {
                    Tips.showShortToast("设置失败");
                }
            }

            @Override
            public void onReceived(int seqNo, byte[] data)
            {
                PbUserMailBox.SetBuzListRsp setBuzListRsp = new PbUserMailBox.SetBuzListRsp();
                // With these defaults, a response that has no head counts as success. A parse
                // failure is only logged, and the code continues with whatever was merged.
                int retCode = 0;
                String retMsg = "";
                try
                {
                    setBuzListRsp.mergeFrom(data);
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    e.printStackTrace();
                }

                if (setBuzListRsp.head.has())
                {
                    retCode = setBuzListRsp.head.uint32_result.get();
                }
                if (setBuzListRsp.head.has())
                {
                    retMsg = setBuzListRsp.head.string_err_msg.get();
                }

                // A zero result hands the returned list to onSetBuzList; any other result goes to
                // onError with the server's code and message.
                if (retCode == 0)
                {
                    onSetBuzList(isGet, setBuzListRsp.buzInfos.get());
                }
                else
                {
                    onError(retCode, retMsg);
                }
            }
        };
        setBuzListHelper.setOnReceivedListener(listener);
        setBuzListHelper.send();
    }

    /**
     * For each returned setting whose id matches an entry in sBuzIds, stores open == 1 in
     * SettingUtil, replaces the name in sBuzNames and sets the row title. For example, buz_id 2001
     * with open 0 saves the paper flag as false. The toggles' checked states are not changed here.
     */
    private void onSetBuzList(boolean isGet, List<PbUserMailBox.BuzSetting> list)
    {
        if (list != null)
        {
            for (PbUserMailBox.BuzSetting buzSetting: list)
            {
                if (buzSetting.buz_id.get() == sBuzIds[0])
                {
                    sBuzNames[0] = buzSetting.buz_name.get();
                    boolean open = buzSetting.open.get() == 1;
                    SettingUtil.saveIsReceiveSysPush(open);
                    mSysTitle.setText(sBuzNames[0]);
                    // The ids are distinct, so once one matches the remaining checks are skipped.
                    continue;
                }

                if (buzSetting.buz_id.get() == sBuzIds[1])
                {
                    sBuzNames[1] = buzSetting.buz_name.get();
                    boolean open = buzSetting.open.get() == 1;
                    SettingUtil.saveIsReceivePaperPush(open);
                    mPaperTitle.setText(sBuzNames[1]);
                    continue;
                }

                if (buzSetting.buz_id.get() == sBuzIds[2])
                {
                    sBuzNames[2] = buzSetting.buz_name.get();
                    boolean open = buzSetting.open.get() == 1;
                    SettingUtil.saveIsReceiveActivityPush(open);
                    mActivityTitle.setText(sBuzNames[2]);
                }
            }
        }
        else if (!isGet)
        {
            // A null list is reported only for set requests; a query with no list changes nothing.
            Tips.showShortToast("设置失败");
        }
    }

    /**
     * Holds an id and name pair; instances are built in the static block from index-matched
     * entries of sBuzIds and sBuzNames.
     */
    public static class BuzInfo
    {
        public int buzId;
        public String buzName;

        BuzInfo(int buzId, String buzName)
        {
            this.buzId = buzId;
            this.buzName = buzName;
        }
    }

}
