/*
 * Shows the tasks of one lecture term and starts a live class for the nearest unfinished task. It
 * reads the task list and lecture identifiers from the launching intent, then sets up the action
 * bar and the list. It greys out the enter button when the list is empty or its last task has
 * ended. Pressing the button checks the network and the Wi-Fi-only setting. It then merges
 * unfinished tasks that lie close together into one time span and launches the live screen with
 * that span.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.TeaLiveActivity;

import java.util.List;

public class TaskListActivity extends EduCompatActivity {
    private final String TAG = "TaskListActivity";
    private int position;
    private String mTitle;
    private long mTermId;
    private int mCid;
    private TaskListAdapter mAdapter;
    private List<TaskListBean> listBeans;
    private TaskListActionBar mActionBar;
    private Button enterClassRoomBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_institutional_tasklist);

        initData();
        initView();
        initRecyclerView();
    }

    private void initData(){
        Intent intent = getIntent();
        // The extras come from LectureListFragment. term_id and cid arrive as strings and are
        // parsed here, so a missing or non-numeric value throws NumberFormatException and creation
        // fails.
        listBeans = (List<TaskListBean>)intent.getSerializableExtra("tasklist");
        position = intent.getIntExtra("position", -1);
        mTitle = intent.getStringExtra("title");
        mTermId = Long.parseLong(intent.getStringExtra("term_id"));
        mCid = Integer.parseInt(intent.getStringExtra("cid"));
    }

    private void initView(){
        mActionBar = new TaskListActionBar(this);
        setActionBar(mActionBar);
        setTransparentStateBar();

        mActionBar.setTitle(mTitle);

        enterClassRoomBtn = (Button) findViewById(R.id.btn_enter_classroom);
        // The button is enabled first; cantEnterClassroomBtnStyle then disables it when there is
        // nothing left to enter.
        enterClassRoomBtn.setEnabled(true);
        cantEnterClassroomBtnStyle();
        enterClassRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始直播
                if (!NetworkUtil.isNetworkAvailable(TaskListActivity.this)) {
                    Tips.showShortToast(R.string.please_check_network);
                    return;
                }
                // When the Wi-Fi-only live setting is on, the live class is refused on any other
                // connection.
                if (SettingUtil.getIsOnlyWifiLive() && !NetworkUtil.isWifiConnected()) {
                    Tips.showShortToast("当前非WiFi环境");
                    return;
                }
                // Starts the live class only when an unfinished task exists; otherwise it shows a
                // toast asking the user to refresh.
                TaskListBean nearestTask = getNearestTask();
                if(nearestTask != null){
                    TeaLiveActivity.start(TaskListActivity.this, mTermId, mCid, mTitle, nearestTask.getTaskName(), nearestTask.getBeginTime(), nearestTask.getEndTime());
                }else{
                    Tips.showShortToast("获取任务失败，请刷新重试");
                    return;
                }
            }
        });

    }

    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new TaskListAdapter(listBeans);
        recyclerView.setAdapter(mAdapter);
    }

    private void cantEnterClassroomBtnStyle(){
        // Only the last task's end time is checked, and it counts as the end of the whole list.
        // Seconds are multiplied by 1000 to compare with milliseconds, so an end time of 100
        // becomes 100000.
        if(listBeans == null || listBeans.size() == 0 || (Long.parseLong(listBeans.get(listBeans.size()-1).getEndTime()) * 1000) < System.currentTimeMillis()){
            enterClassRoomBtn.setEnabled(false);
            enterClassRoomBtn.setBackgroundResource(R.drawable.view_taskinfolist_enter_btn_disable);
            enterClassRoomBtn.setTextColor(Color.parseColor("#FFA2A2A5"));
        }
    }

    private TaskListBean getNearestTask(){
        TaskListBean nearestBean = null;
        if(listBeans == null || listBeans.size() == 0){
            return  null;
        }

        // Task times are in seconds, so the current time is converted from milliseconds.
        long currentTime = KernelUtil.currentTimeMillis() / 1000;
        for (TaskListBean taskListBean : listBeans) {
            // Tasks that have already ended are skipped. The first unfinished task in list order
            // starts the span.
            if ((currentTime < Long.parseLong(taskListBean.getEndTime()))) {
                if(nearestBean == null){
                    nearestBean = new TaskListBean();
                    // The span is a new bean filled by copy, so setEndTime below changes this bean
                    // rather than the entry in listBeans.
                    nearestBean.copy(taskListBean);
                    continue;
                }

                // A later unfinished task that begins no more than 900 seconds after the span's
                // end extends the span to that task's end. For example, a span ending at 3600 and
                // a task from 4400 to 5000 gives 4400 <= 4500, so the span now ends at 5000.
                // Unparsable times count as 0. Only the end time changes, so the begin time stays
                // that of the first task. Tasks further away are skipped, but later tasks are
                // still compared with the span.
                if(StringUtil.parseLong(taskListBean.getBeginTime(), 0) <= StringUtil.parseLong(nearestBean.getEndTime(), 0) + 15 * 60){ // 15 ( min ) 这里规定任务间隔小于15分钟的是一个任务
                    EduLog.d(TAG, "getNearestTask curEnd:%s nexBegin:%s nextEnd:%s", nearestBean.getEndTime(), taskListBean.getBeginTime(), taskListBean.getEndTime());
                    nearestBean.setEndTime(taskListBean.getEndTime());
                }
            }
        }
        return nearestBean;
    }
}
