/*
 * Backs an Android chat list with two capped message lists. mList holds every message, and
 * mSeeTeacherList holds the subset accepted by addToSeeTeacherList. mSeeMode picks which list
 * getCount, getItem, getItemViewType and getView read. New messages enter through addMsg or
 * updateAdapter(BaseMessage), which append to both lists and trim them; hideMsg, updateSeq and
 * updateAdapter(long, BaseMessage) change entries found by msgSeq. Rows and view types come from
 * the ItemBuilderFactory. Only hideMsg, updateSeq and the two updateAdapter methods call
 * notifyDataSetChanged, so callers of addMsg, setList or setSeeMode must refresh the list
 * themselves.
 */
package com.tencent.edu.module.coursemsg.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.itembuilder.ItemBuilderFactory;
import com.tencent.edu.module.coursemsg.misc.UserRole;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter
{
    private static final String TAG = "ChatAdapter";
    /**
     * When a list reaches 50 entries it is cut from the front down to 40, so trimming drops 10 old
     * messages at once rather than one on every add.
     */
    protected static final int MAX_LIST_COUNT = 50;
    protected static final int MAX_RESIZE_COUNT = 40;

    public static final int SeeAll = 0;
    public static final int SeeTeachers = 1;

    public int mSeeMode = SeeAll;

    protected Context mContext;
    protected List<BaseMessage> mList = new ArrayList<BaseMessage>(MAX_LIST_COUNT);
    /**
     * Holds the same message objects that were added to mList, so a field change made through
     * mList, such as msgHide, shows here too.
     */
    protected List<BaseMessage>mSeeTeacherList = new ArrayList<BaseMessage>(MAX_LIST_COUNT);
    protected ItemBuilderFactory mFactory;

    public ChatAdapter(Context context)
    {
        super();
        mContext = context;
        mFactory = new ItemBuilderFactory();
    }

    public void setInfoHolder(ClassroomInfoHolder mInfoHolder) {
        mFactory.setInfoHolder(mInfoHolder);
    }

    public void setIsPortrait(boolean isPortrait) {
        mFactory.setIsPortrait(isPortrait);
    }

    /**
     * Sets msgHide on every mList entry whose msgSeq matches, and removes nothing, so the row
     * keeps its place and the count is unchanged. An object shared with the teacher list is marked
     * there as well.
     */
    public void hideMsg(long msgSeq) {
        LogUtils.w(TAG, "hideMsg:" + msgSeq);
        int index;
        for (index = 0; index < mList.size(); ++index) {
            BaseMessage tmp = mList.get(index);
            if (tmp.msgSeq == msgSeq) {
                tmp.msgHide = true;
                LogUtils.w(TAG, "hideMsg:" + tmp.msgSeq + " content:" + tmp.toString());
            }
        }

        checkMsgList();
        checkTeacherList();
        notifyDataSetChanged();
    }

    /**
     * Replaces mList with the caller's list object, which the adapter then reads and changes. The
     * teacher list is left alone, and there is no trim or refresh.
     */
    public void setList(List<BaseMessage> list)
    {
        mList = list;
    }

    /**
     * Appends without refreshing; updateAdapter(BaseMessage) is the variant that also calls
     * notifyDataSetChanged.
     */
    public void addMsg(final BaseMessage baseMessae){
        mList.add(baseMessae);
        addToSeeTeacherList(baseMessae);
        checkMsgList();
        checkTeacherList();
    }

    /**
     * A ChatMessage is kept if UserRole.isOrgUser accepts its role or its sender equals the
     * current account id. A FlowerMessage is kept if either end is the current account. A
     * FrequencyCtrlMessage is always kept. Any other type, a null message, or a null account id or
     * sender is skipped.
     */
    public void addToSeeTeacherList(BaseMessage baseMessage) {
        if (null == baseMessage) {
            return;
        }

        if (baseMessage instanceof ChatMessage) {
            String selfAccount = AppRunTime.getInstance().getCurrentAccountData().getAccountId();
            ChatMessage tmp = (ChatMessage) baseMessage;
            if (null == selfAccount || null == tmp.fromUin) {
                return;
            }

            if (UserRole.isOrgUser(tmp.role) || tmp.fromUin.compareTo(selfAccount) == 0) {
                mSeeTeacherList.add(baseMessage);
            }
        } else if (baseMessage instanceof FlowerMessage) {
            String selfAccount = AppRunTime.getInstance().getCurrentAccountData().getAccountId();
            FlowerMessage tmp = (FlowerMessage) baseMessage;
            // The numeric ids are compared as decimal strings, so mFromUin 12345 matches only an
            // account id of exactly "12345".
            String fromUin = String.valueOf(tmp.mFromUin);
            String toUin = String.valueOf((tmp.mToUin));
            if (null == selfAccount || null == fromUin || null == toUin) {
                return;
            }

            if (fromUin.compareTo(selfAccount) == 0 ||
                toUin.compareTo(selfAccount) == 0) {
                mSeeTeacherList.add(baseMessage);
            }
        } else if (baseMessage instanceof FrequencyCtrlMessage) {
            mSeeTeacherList.add(baseMessage);
        }
    }

    /**
     * Example: an add that brings mList to 50 removes index 0 ten times, leaving the newest 40. At
     * 49 the method returns without removing anything.
     */
    private void checkMsgList() {

        if (null == mList) {
            LogUtils.e(TAG,"list is null, this can not happen!");
            return;
        }

        if (mList.size() < MAX_LIST_COUNT) {
            return;
        }

        while (mList.size() > MAX_RESIZE_COUNT) {
            mList.remove(0);
        }

    }

    /**
     * Trims apart from mList, so the two lists can drop different messages at different times.
     */
    private void checkTeacherList() {

        if (null == mSeeTeacherList) {
            LogUtils.e(TAG,"list is null, this can not happen!");
            return;
        }

        if (mSeeTeacherList.size() < MAX_LIST_COUNT) {
            return;
        }

        while (mSeeTeacherList.size() > MAX_RESIZE_COUNT) {
            mSeeTeacherList.remove(0);
        }

    }

    /**
     * Ids are positions, which shift when the front of a list is trimmed, so they cannot be
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getCount()
    {
        // Any other mode reports zero rows.
        if (mSeeMode == SeeAll)
        {
            return mList.size();
        }
        else if (mSeeMode == SeeTeachers)
        {
            return mSeeTeacherList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a position past the end of the list or for an unknown mode.
        if (mSeeMode == SeeAll)
        {
            if (position < mList.size())
                return mList.get(position);
        }
        else if (mSeeMode == SeeTeachers)
        {
            if (position < mSeeTeacherList.size())
                return mSeeTeacherList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Falls back to mList for an unknown mode; getCount reports zero in that case, so no rows are
     * asked for.
     */
    private List<BaseMessage> getCurList()
    {
        List<BaseMessage> list = mList;
        if (mSeeMode == SeeAll)
        {
            list = mList;
        }
        else if (mSeeMode == SeeTeachers)
        {
            list = mSeeTeacherList;
        }
        return list;
    }

    @Override
    public int getItemViewType(int position)
    {
        // On a bad position, 0 is returned so the type still lies inside getViewTypeCount.
        int viewType = 0;
        if (position >= 0 && position < getCurList().size())
        {
            BaseMessage baseMessae = getCurList().get(position);
            viewType = mFactory.getMessageType(baseMessae);
        }
        else
        {
            LogUtils.e(TAG, "list position is illegel");
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount()
    {
        return BaseMessage.Type.MSG_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;
        if (position >= 0 && position < getCurList().size())
        {
            // A recycled row left GONE by an earlier bind is made visible before the builder
            // reuses it.
            if (null != convertView && convertView.getVisibility() == View.GONE) {
                convertView.setVisibility(View.VISIBLE);
            }
            BaseMessage baseMessage = getCurList().get(position);
            // The builder gets the position and the current list size. A null result is replaced
            // by an empty View, because the list needs a non-null row.
            itemView = mFactory.findItemBuilder(baseMessage).getView(position,getCurList().size(),baseMessage, convertView, parent, null);
            return itemView != null ? itemView : new View(parent.getContext());
        }
        else
        {
            LogUtils.e(TAG, "list position is illegel");
        }
        // An invalid position returns the recycled view, or a blank one if there is none.
        return convertView != null ? convertView : new View(parent.getContext());
    }

    public void updateAdapter(BaseMessage baseMessage){
        addMsg(baseMessage);
        notifyDataSetChanged();
    }

    /**
     * Gives newseq to every message whose msgSeq equals oldseq. The second loop reaches entries
     * that are only in the teacher list, since shared objects were already changed by the first
     * loop.
     */
    public void updateSeq(long oldseq, long newseq) {
        int index;
        for ( index = 0; index < mList.size(); index++) {
            BaseMessage msg = mList.get(index);
            if (msg.msgSeq == oldseq) {
                msg.msgSeq = newseq;
            }
        }

        for (index = 0; index < mSeeTeacherList.size(); index++) {
            BaseMessage msg = mSeeTeacherList.get(index);
            if (msg.msgSeq == oldseq) {
                msg.msgSeq = newseq;
            }
        }

        checkMsgList();
        checkTeacherList();
        notifyDataSetChanged();
    }

    /**
     * Swaps each entry matching oldSeq, in either list, for the given message. The new message
     * does not pass through addToSeeTeacherList, and nothing is added to either list if no entry
     * matches.
     */
    public void updateAdapter(long oldSeq, BaseMessage baseMessae){
        int index;
        for ( index = 0; index < mList.size(); index++) {
            BaseMessage msg = mList.get(index);
            if (msg.msgSeq == oldSeq) {
                mList.set(index, baseMessae);
            }
        }
        for (index = 0; index < mSeeTeacherList.size(); index++) {
            BaseMessage msg = mSeeTeacherList.get(index);
            if (msg.msgSeq == oldSeq) {
                mSeeTeacherList.set(index, baseMessae);
            }
        }
        checkMsgList();
        checkTeacherList();
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged after switching modes.
     */
    public void setSeeMode(int mode)
    {
        mSeeMode = mode;
    }
}
