/*
 * Runs a five-step network check for class preparation and shows its progress, then its results.
 * The start button, or the result view's restart button, calls networkDetect, which shows the
 * progress views, sets step 1 and starts NetworkDetectMgr. One observer listens for five EventMgr
 * keys. Each event stores its result in a field and moves the step label forward. The DNS-time
 * event switches to the result view, which reads all five fields. The observer is added in
 * onCreate and removed in onDestroy.
 */
package com.tencent.edu.module.setting.preclassdetect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edutea.R;

/**
 * 课前检测, 检测网络连接及上课需要的网络
 */
public class PreClassDetectActivity extends EduCompatActivity {

    private static final String TAG = "PreClassDetectActivity";

    private TextView mDetectContentTv;
    private TextView mDetectNumTv;
    private TextView mDetectStartBtn;
    private ProgressBar mProgressBar;
    private NetworkDetectResultView mDetectResView;

    /**
     * Results of the latest run, written one at a time by the observer and passed together to the
     * result view. Each keeps the previous run's value until its event overwrites it.
     */
    private boolean mIsNetworkPermission;
    private boolean mIsNetworkConnect;
    private boolean mIsServerConnect;
    private int  mServerTime;
    private int  mDnsTime;


    /**
     * Events may arrive off the main thread, so each one is re-posted to the UI thread before it
     * touches views or fields. Each event marks one check as finished, so the label moves one step
     * past it: for example, the permission result sets the label to (2/5).
     */
    private EventObserver mObserver = new EventObserver(null) {
        @Override
        public void onEvent(final String eventKey, final Object data) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventKey) {
                        case PreClassDetectEvent.EVENT_NETWORK_PERMISSION:
                            updateDetectContentAndNum(2);
                            // The cast unboxes data, so a null or non-Boolean payload throws here.
                            mIsNetworkPermission = (boolean)data;
                            break;
                        case PreClassDetectEvent.EVENT_NETWORK_CONNECT:
                            updateDetectContentAndNum(3);
                            mIsNetworkConnect = (boolean)data;
                            break;
                        case PreClassDetectEvent.EVENT_SERVER_CONNECT:
                            updateDetectContentAndNum(4);
                            mIsServerConnect = (boolean)data;
                            break;
                        case PreClassDetectEvent.EVENT_SERVER_CONNECT_TIME:
                            updateDetectContentAndNum(5);
                            mServerTime = (int)data;
                            break;
                        // The DNS time is the last result, and only after storing it is the result
                        // view shown, so that view sees all five values.
                        case PreClassDetectEvent.EVENT_DNS_TIME:
                            mDnsTime = (int)data;
                            showDetectResView(true);
                            break;
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pre_class_detect);
        setCommonActionBar();
        setActionBarTitle("网络检测");
        // init registers the observer before attaching the click handlers, so no run can start
        // before its results can be received.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the observer stays registered with EventMgr after the activity is gone.
        unInitObserver();
    }

    /**
     * 初始化View、Observer与点击事件
     */
    private void init() {
        initView();
        initObserver();
        onClick();
    }

    /**
     * 初始化Observer
     */
    private void initObserver() {
        EventMgr.getInstance().addEventObserver(PreClassDetectEvent.EVENT_NETWORK_PERMISSION, mObserver);
        EventMgr.getInstance().addEventObserver(PreClassDetectEvent.EVENT_NETWORK_CONNECT, mObserver);
        EventMgr.getInstance().addEventObserver(PreClassDetectEvent.EVENT_SERVER_CONNECT, mObserver);
        EventMgr.getInstance().addEventObserver(PreClassDetectEvent.EVENT_DNS_TIME, mObserver);
        EventMgr.getInstance().addEventObserver(PreClassDetectEvent.EVENT_SERVER_CONNECT_TIME, mObserver);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        mDetectContentTv = (TextView)findViewById(R.id.tv_setting_pre_class_detect_content);
        mDetectNumTv = (TextView)findViewById(R.id.tv_setting_pre_class_detect_num);
        mDetectStartBtn = (TextView)findViewById(R.id.tv_setting_pre_class_detect_start);
        mDetectResView = (NetworkDetectResultView)findViewById(R.id.layout_network_detect_result_view);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
    }

    /**
     * 开始检测网络
     */
    private void networkDetect() {
        // Progress is shown and step 1 is set before detection starts, so incoming events update
        // the progress views.
        showDetectResView(false);
        updateDetectContentAndNum(1);
        NetworkDetectMgr.networkDetect();
    }

    /**
     * 设置点击事件
     */
    private void onClick() {
        mDetectStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDetect();
            }
        });

        // The result view's restart button runs the same flow as the start button.
        mDetectResView.setRestartDetectOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDetect();
            }
        });
    }

    /**
     * 切换检测进度与检测结果的显示
     * @param isRestartDetect true 显示检测结果, false 显示检测进度
     */
    private void showDetectResView(boolean isRestartDetect) {
        // false shows the progress views and hides the result view; true swaps them.
        int visible = View.VISIBLE;
        int noVisible = View.GONE;
        if (isRestartDetect) {
            visible = View.GONE;
            noVisible = View.VISIBLE;
        }
        mProgressBar.setVisibility(visible);
        mDetectContentTv.setVisibility(visible);
        mDetectNumTv.setVisibility(visible);
        mDetectStartBtn.setVisibility(visible);
        mDetectResView.setVisibility(noVisible);
        mDetectStartBtn.setText("");
        // This runs in both modes, so the result view is refreshed with whatever the fields hold
        // at that moment, which is the previous run's values when a run starts.
        mDetectResView.updateDetectResView(mIsNetworkPermission, mIsNetworkConnect, mIsServerConnect, mServerTime, mDnsTime);
    }

    /**
     * 静态跳转
     * @param activity 发起跳转的Activity
     */
    public static void startPreClassDetectActivity(Activity activity) {
        Intent intent = new Intent(activity, PreClassDetectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 释放EventMgr Observer
     */
    private void unInitObserver() {
        // These keys must match those added in initObserver so that every registration is removed.
        EventMgr.getInstance().delEventObserver(PreClassDetectEvent.EVENT_NETWORK_PERMISSION, mObserver);
        EventMgr.getInstance().delEventObserver(PreClassDetectEvent.EVENT_NETWORK_CONNECT, mObserver);
        EventMgr.getInstance().delEventObserver(PreClassDetectEvent.EVENT_SERVER_CONNECT, mObserver);
        EventMgr.getInstance().delEventObserver(PreClassDetectEvent.EVENT_DNS_TIME, mObserver);
        EventMgr.getInstance().delEventObserver(PreClassDetectEvent.EVENT_SERVER_CONNECT_TIME, mObserver);
    }

    /**
     * 更新检测项与数字
     * @param num 检测项编号
     */
    @SuppressLint("DefaultLocale")
    private void updateDetectContentAndNum(int num) {
        // Any num outside 1 to 4 falls to the last branch, so 5 shows (5/5) with the DNS-time
        // label.
        mDetectNumTv.setText(String.format("正在检测(%d/5)", num));
        if (num == 1) {
            mDetectContentTv.setText("正在检测网络权限");
        } else if (num == 2) {
            mDetectContentTv.setText("正在检测网络连接情况");
        } else if (num == 3) {
            mDetectContentTv.setText("正在检测服务器连接情况");
        } else if (num == 4){
            mDetectContentTv.setText("正在检测连接耗时");
        } else {
            mDetectContentTv.setText("正在检测域名解析耗时");
        }
    }
}
