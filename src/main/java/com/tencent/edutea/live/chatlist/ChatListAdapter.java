/*
 * Binds a list of BaseMessage chat entries to a RecyclerView. Layout ids, view types and binding
 * are all delegated to a ViewHolderFactory. Messages are added one at a time, either appended at
 * the end or, in reverse mode, inserted at index 0. After each add or batch of adds, checkMsgList
 * trims the oldest entries so the list stays bounded. updateSeq rewrites message sequence numbers
 * in place.
 */
package com.tencent.edutea.live.chatlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.base.recycler.BaseRecyclerAdapter;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edutea.live.chatlist.item.ViewHolderFactory;

import java.util.List;

public class ChatListAdapter extends BaseRecyclerAdapter<BaseMessage, BaseRecyclerHolder> {
	/**
	 * 消息列表达到此条数时开始裁剪
	 */
	private static final int MAX_LIST_COUNT = 50;

	/**
	 * Trim target. Once the list holds 50 or more entries, the oldest entries (index 0, or the end when
	 * reversed) are removed until 40 remain. For example, 50 entries lose 10.
	 */
	private static final int MAX_RESIZE_COUNT = 40;

	private ViewHolderFactory mViewHolderFactory;
	/**
	 * When true, the newest message sits at index 0 and the oldest at the end; this decides both
	 * the insert position and the trim position.
	 */
	private boolean mReverseData;

	public ChatListAdapter(RecyclerView recyclerView, ViewHolderFactory viewHolderFactory) {
		this (recyclerView,viewHolderFactory,false);
	}

	public ChatListAdapter(RecyclerView recyclerView, ViewHolderFactory viewHolderFactory,boolean reverseData) {
		super(recyclerView);
		mViewHolderFactory = viewHolderFactory;
		mReverseData  = reverseData;
	}

	@Override
	protected int getItemLayoutId(int viewType) {
		return mViewHolderFactory.getItemLayoutId(viewType);
	}

	@Override
	protected void onConvert(BaseRecyclerHolder baseRecyclerHolder, BaseMessage baseMessage, int postion, boolean resetHolder) {
		int viewType = getItemViewType(postion);
		mViewHolderFactory.onConvert(viewType, baseMessage, baseRecyclerHolder);
	}
	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions get view type 0 instead of throwing on getData().get.
		if (position < 0 || position >= getItemCount()) {
			return 0;
		}
		return mViewHolderFactory.getItemViewType(getData().get(position));
	}

	@Override
	protected BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, View itemView)
	{
		return new BaseRecyclerHolder(itemView);
	}

	// 追加数据
	@Override
	public void appendData(List<BaseMessage> datas) {
		// A null or empty batch is ignored and triggers no notification.
		if (datas != null && !datas.isEmpty()) {
			addData(datas);
			checkMsgList();
			// A full refresh follows the per-item notifications, so the whole batch and any
			// trimming are redrawn.
			notifyDataSetChanged();
		}
	}

	private void addData(BaseMessage msg){
		if(mReverseData){
			// Inserting at 0 shifts every existing position, so the whole range is marked changed
			// and rebound.
			mData.add(0,msg);
			notifyItemInserted(0);
			notifyItemRangeChanged(0, mData.size());
		}else{
			mData.add(msg);
			notifyItemInserted(mData.size() - 1);
			notifyItemChanged(mData.size() - 1);
		}
	}

	private void addData(List<BaseMessage> baseMessages) {
		if(null == baseMessages){
			return;
		}
		for(BaseMessage msg: baseMessages){
			addData(msg);
		}
	}

	private void checkMsgList() {
		// Below the threshold nothing is trimmed, so the list can grow to 49 entries untouched.
		if(mData.size() < MAX_LIST_COUNT){
			return;
		}

		while(mData.size() > MAX_RESIZE_COUNT){
			// The oldest entry is the last one in reverse mode and the first one otherwise.
			int index = mReverseData ? mData.size() - 1 : 0;
			mData.remove(index);
			notifyItemRemoved(index);
			// Marks everything after the removed index as changed, because those positions shifted
			// down by one.
			notifyItemRangeChanged(index, mData.size() - index);
		}
	}

	/**
	 * A single add relies only on the item-level notifications from addData and checkMsgList, with
	 * no full refresh; a null message is ignored.
	 */
	public void addMsg(BaseMessage baseMessage) {
		if(baseMessage == null){
			return;
		}
		addData(baseMessage);
		checkMsgList();
	}

	/**
	 * Every message whose msgSeq equals oldSeq is updated, not just the first one.
	 */
	public void updateSeq(long oldSeq, long newSeq) {
		for (BaseMessage msg: mData) {
			if (msg.msgSeq == oldSeq) {
				msg.msgSeq = newSeq;
			}
		}
		checkMsgList();
		notifyDataSetChanged();
	}
}
