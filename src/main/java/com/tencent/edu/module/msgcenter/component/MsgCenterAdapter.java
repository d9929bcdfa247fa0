package com.tencent.edu.module.msgcenter.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.msgcenter.model.BaseMsgInfo;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.module.msgcenter.model.SysItemMsg;
import com.tencent.edu.module.msgcenter.model.SysMsgInfo;
import com.tencent.edutea.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The message center list: group 0 the system message boxes (one per business), group 1 the chat rooms. A box
 * opens its page; a chat room opens the private chat.
 */
public class MsgCenterAdapter extends BaseExpandableListAdapter {
    private static final int GROUP_SYS = 0;
    private static final int GROUP_CHAT = 1;

    private final Context mContext;
    private final List<SysMsgInfo> mSysMsgs = new ArrayList<>();
    private final List<ChatMsgInfo> mChatMsgs = new ArrayList<>();

    public MsgCenterAdapter(Context context) {
        mContext = context;
    }

    public void refreshSysMsgs(ArrayList<SysMsgInfo> infos) {
        mSysMsgs.clear();
        if (infos != null) {
            mSysMsgs.addAll(infos);
        }
        notifyDataSetChanged();
    }

    public void refreshChatMsgs(ArrayList<ChatMsgInfo> infos) {
        mChatMsgs.clear();
        if (infos != null) {
            mChatMsgs.addAll(infos);
        }
        notifyDataSetChanged();
    }

    /** Appends a further page of chat rooms. */
    public void addData(ArrayList<ChatMsgInfo> infos) {
        if (infos != null) {
            mChatMsgs.addAll(infos);
        }
        notifyDataSetChanged();
    }

    public boolean isAllDataNull() {
        return mSysMsgs.isEmpty() && mChatMsgs.isEmpty();
    }

    /** A new message of a box: it becomes the box's latest, unread. */
    public void updateSysItemMsg(SysItemMsg item) {
        if (item == null) {
            return;
        }
        for (SysMsgInfo info : mSysMsgs) {
            if (info.buzId == item.buzId) {
                info.lastestMsg = item;
                info.msg = item.msgContent;
                info.timeStamp = item.timeStamp * 1000L;
                if (item.state == 0) {
                    info.unReadNum++;
                    info.showRedpoint = true;
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** A chat room's new state of messages: replaces the room's row, or puts the room first. */
    public void updateChatMsg(ChatMsgInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < mChatMsgs.size(); i++) {
            if (mChatMsgs.get(i).roomId == info.roomId) {
                mChatMsgs.remove(i);
                break;
            }
        }
        mChatMsgs.add(0, info);
        notifyDataSetChanged();
    }

    public void updateChatRoomState(long roomId, int state) {
        for (ChatMsgInfo info : mChatMsgs) {
            if (info.roomId == roomId) {
                info.roomState = state;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == GROUP_SYS ? mSysMsgs.size() : mChatMsgs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == GROUP_SYS ? mSysMsgs : mChatMsgs;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition == GROUP_SYS ? mSysMsgs.get(childPosition) : mChatMsgs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // the groups have no header row
        return convertView != null ? convertView : new View(mContext);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msgcenter_msg, parent, false);
        }
        final BaseMsgInfo info = (BaseMsgInfo) getChild(groupPosition, childPosition);
        ImageView icon = (ImageView) convertView.findViewById(R.id.msg_icon);
        TextView title = (TextView) convertView.findViewById(R.id.msg_title);
        TextView content = (TextView) convertView.findViewById(R.id.msg_content);
        TextView time = (TextView) convertView.findViewById(R.id.msg_time);
        TextView unread = (TextView) convertView.findViewById(R.id.msg_unread);

        ImageLoader.getInstance().displayImage(info.iconUrl, icon);
        title.setText(info.title);
        content.setText(info.msg);
        time.setText(info.timeStamp > 0
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(info.timeStamp))
                : "");
        if (info.unReadNum > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(info.unReadNum > 99 ? "99+" : String.valueOf(info.unReadNum));
        } else {
            unread.setVisibility(info.showRedpoint ? View.VISIBLE : View.GONE);
            unread.setText("");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(info);
            }
        });
        return convertView;
    }

    private void onItemClick(BaseMsgInfo info) {
        info.unReadNum = 0;
        info.showRedpoint = false;
        notifyDataSetChanged();
        if (info instanceof SysMsgInfo) {
            String jumpUrl = ((SysMsgInfo) info).jumpUrl;
            if (!TextUtils.isEmpty(jumpUrl)) {
                LocalUri.jumpToEduUri(jumpUrl);
            }
        } else if (info instanceof ChatMsgInfo) {
            ChatExtraInfo extraInfo = new ChatExtraInfo();
            extraInfo.mRoomId = ((ChatMsgInfo) info).roomId;
            extraInfo.mTitle = info.title;
            LocalUri.jumpToEduUri(extraInfo.getUriString());
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
