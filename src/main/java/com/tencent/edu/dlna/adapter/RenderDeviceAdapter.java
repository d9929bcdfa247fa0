/*
 * Lists DLNA render devices in a RecyclerView, choosing each row's layout from the modelType of
 * its DLNAModel. Type 0 inflates a searching row, while types 10 and 20 share the selected-device
 * layout and differ only in that 20 shows the connecting tip. Each bound row stores its adapter
 * position as the view tag and routes clicks to this adapter, which reads the tag back and
 * forwards it to the registered OnItemClickListener. setRenderDevices swaps in a new list and
 * redraws all rows.
 */
package com.tencent.edu.dlna.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.dlna.model.DLNAModel;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.R;

import java.util.ArrayList;
import java.util.List;

//自定义一个适配器，继承自RecyclerView.Adapter

public class RenderDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener{
    private static final String TAG = "RenderDeviceAdapter";

    /**
     * Starts empty, so getItemCount and getItemViewType work before setRenderDevices is first
     * called.
     */
    private List<DLNAModel> mRenderDevices = new ArrayList<>();
    private OnItemClickListener mItemClickListener;


    @Override
    public int getItemViewType(int position) {
        return mRenderDevices.get(position).modelType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EduLog.d(TAG ,"onCreateViewHolder viewType:%d", viewType);
        RecyclerView.ViewHolder holder = null;
        // The view types handled are 0, 10 and 20. onBindViewHolder switches on the same values,
        // so a new type needs a case in both.
        switch (viewType) {
            case 0: {
                holder = new SearchingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlna_searching, parent, false));
                holder.itemView.setOnClickListener(this);
                break;
            }
            case 10:
            case 20:{
                holder = new SelectedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlna_selected, parent, false));
                holder.itemView.setOnClickListener(this);
                break;
            }
            default: {
                break;
            }
        }
        
        return holder;
    }  
      
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EduLog.d(TAG ,"onBindViewHolder position:%d", position);
        // Returns without binding for a position beyond the list size, leaving the row's previous
        // contents in place.
        if (mRenderDevices == null || position >= mRenderDevices.size()) {
            return;
        }
        
        int type = holder.getItemViewType();
        
        switch (type) {
            case 0: {
                SearchingHolder searchingHolder = (SearchingHolder) holder;
                // The tag is the position at bind time. onClick casts it back to Integer, so every
                // clickable row must set it here.
                searchingHolder.itemView.setTag(position);
                break;
            }
            case 20: {
                if (!(holder instanceof SelectedViewHolder)) {
                    return;
                }
                
                SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
                
                DLNAModel dlnaModel = mRenderDevices.get(position);
                // Type 20 shows the connecting tip under the device name; for example, a list of
                // types [0, 20] binds position 1 with the tip visible and tag 1.
                selectedViewHolder.connectingTips.setVisibility(View.VISIBLE);
                selectedViewHolder.itemView.setTag(position);
                RenderDeviceModel model = dlnaModel.renderDeviceData;
                // Tag and tip are set before this check, so a row without device data still
                // responds to clicks but keeps whatever name text it had.
                if (model == null) {
                    return;
                }
                
                selectedViewHolder.modelName.setText(model.name);
                break;
            }
            case 10: {
                if (!(holder instanceof SelectedViewHolder)) {
                    return;
                }
                
                SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
                
                DLNAModel dlnaModel = mRenderDevices.get(position);
                // Type 10 gets the same binding with the connecting tip hidden.
                selectedViewHolder.connectingTips.setVisibility(View.GONE);
                selectedViewHolder.itemView.setTag(position);
                RenderDeviceModel model = dlnaModel.renderDeviceData;
                if (model == null) {
                    return;
                }
                
                selectedViewHolder.modelName.setText(model.name);
                break;
            }
            default: {
                break;
            }
        }
    }




    @Override
    public int getItemCount() {
        return mRenderDevices.size();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The position comes from the tag rather than a fresh lookup, so it is the one
            // recorded at the row's last bind.
            mItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    public void setRenderDevices(List<DLNAModel> devices) {
        // The caller's list reference is kept, so later edits to it show up on the next bind;
        // notifyDataSetChanged rebinds every row.
        mRenderDevices = devices;
        notifyDataSetChanged();
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        //定义控件
        public TextView modelName;
        public TextView connectingTips;  //连接中的提示
        
        
        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            this.modelName = itemView.findViewById(R.id.tv_modelName);
            this.connectingTips = itemView.findViewById(R.id.tv_connecting_tips);
        
        }
    }

    public class SearchingHolder extends RecyclerView.ViewHolder {
        
        public SearchingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
