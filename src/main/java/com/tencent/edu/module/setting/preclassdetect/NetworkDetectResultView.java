/*
 * A LinearLayout that inflates the network-detection result card. updateDetectResView turns the
 * detection flags and times into the overall icon, title and message, and into green or red text
 * for each row. The restart button forwards its clicks to the listener given through
 * setRestartDetectOnClickListener.
 */
package com.tencent.edu.module.setting.preclassdetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class NetworkDetectResultView extends LinearLayout {

    private static final String TAG = "NetworkDetectResultView";
    private ImageView mDetectStatusIv;
    private TextView mDetectStatusTv;
    private TextView mDetectStatusContentTv;
    private TextView mNetworkPermissionTv;
    private TextView mNetworkConnectTv;
    private TextView mServerConnectTv;
    private TextView mServerConnectTimeTv;
    private TextView mDnsTimeTv;
    private TextView mRestartDetectBtn;

    private OnClickListener mRestartDetectOnClickListener;

    public NetworkDetectResultView(Context context) {
        this(context, (AttributeSet) null);
    }

    public NetworkDetectResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkDetectResultView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates into this view, so root is this layout itself.
     */
    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View root = mInflater.inflate(R.layout.view_network_detect_result, this);

        mDetectStatusIv = root.findViewById(R.id.iv_network_status);
        mDetectStatusTv = root.findViewById(R.id.tv_network_status);
        mDetectStatusContentTv = root.findViewById(R.id.tv_network_status_content);
        // Each row is an included item that uses the same inner id, so the lookup is scoped
        // through the row's own id first.
        mNetworkPermissionTv = root.findViewById(R.id.siv_network_permission).findViewById(R.id.setting_cache_size_text);
        mNetworkConnectTv = root.findViewById(R.id.siv_network_connect).findViewById(R.id.setting_cache_size_text);
        mServerConnectTv = root.findViewById(R.id.siv_server_connect).findViewById(R.id.setting_cache_size_text);
        mServerConnectTimeTv = root.findViewById(R.id.siv_server_connect_time).findViewById(R.id.setting_cache_size_text);
        mDnsTimeTv = root.findViewById(R.id.siv_dns_time).findViewById(R.id.setting_cache_size_text);
        mRestartDetectBtn = root.findViewById(R.id.tv_restart_detect);

        // The button calls the stored listener at click time, so the listener can be set after
        // construction but must be set before the first click.
        mRestartDetectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRestartDetectOnClickListener.onClick(v);
            }
        });
    }


    /**
     * true shows "正常" in green, and false shows "异常" in red.
     */
    private void setStatusText(TextView tv, boolean res) {
        if (res) {
            tv.setText("正常");
            tv.setTextColor(Color.parseColor("#1cb457"));
        } else {
            tv.setText("异常");
            tv.setTextColor(Color.parseColor("#d02d2f"));
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTimeText(TextView tv, boolean res, int time) {
        if (res) {
            tv.setText(time + "ms");
            tv.setTextColor(Color.parseColor("#1cb457"));
        } else {
            tv.setText("--");
            tv.setTextColor(Color.parseColor("#d02d2f"));
        }
    }

    public void setRestartDetectOnClickListener(OnClickListener listener) {
        mRestartDetectOnClickListener = listener;
    }

    /**
     * A server counts as normal only if it connected and the time is under 1000 ms. For example,
     * with all flags true and time 1200, the server row turns red, its time shows "--", and the
     * overall status is failure. A ping failure passes -1, which is under 1000, but serverConnect
     * is false.
     */
    public void updateDetectResView(boolean permission, boolean connect, boolean serverConnect, int time, int dnsTime) {
        boolean isTimeValid = time < 1000;
        // 延时超过1000ms也视为服务器连接异常
        boolean serverIsNormal = isTimeValid && serverConnect;
        boolean allIsNormal = permission && connect && serverIsNormal;
        mDetectStatusIv.setImageResource(allIsNormal ? R.drawable.network_detect_success : R.drawable.network_detect_failed);
        mDetectStatusTv.setText(allIsNormal ? R.string.pre_class_detect_network_success : R.string.pre_class_detect_network_error);
        mDetectStatusContentTv.setText(allIsNormal ? R.string.pre_class_detect_status_success_content : R.string.pre_class_detect_status_fail_content);
        setStatusText(mNetworkPermissionTv, permission);
        setStatusText(mNetworkConnectTv, connect);
        setStatusText(mServerConnectTv, serverIsNormal);
        setTimeText(mServerConnectTimeTv, serverIsNormal, time);
        // The DNS row is keyed on the raw serverConnect flag, so a slow but reachable server still
        // shows its DNS time.
        setTimeText(mDnsTimeTv, serverConnect, dnsTime);
    }


}
