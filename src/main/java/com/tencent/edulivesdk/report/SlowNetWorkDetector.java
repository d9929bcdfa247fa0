/*
 * Watches room receive-loss samples and shows a slow-network toast when loss stays high.
 * onRoomStatColected stays dormant until one sample reaches the average-loss gate, then keeps a
 * newest-first window of samples. Once the window is full, it compares the window average and the
 * latest loss with the gates from SlowNetWorkParamMgr, or with the defaults here. onStartCollect
 * empties the window and makes the detector dormant again.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.R;

import java.util.LinkedList;

// 网络差时提示用户
public class SlowNetWorkDetector {

    private static final String TAG = "checkNetWordSlow";

    class State {
        int roomLoss = 0;
        int rtt = 0;

        State(EduAVQuality.AVRoomStat roomStat) {
            roomLoss = roomStat.loss_rate_recv;
            rtt = roomStat.rtt;
        }
    }

    private int recordTimeWindow = 20; // 20 seconds

    private int losstGateValue = 1000; // 当前丢包超过此值,就提示
    private int avgLosstGateValue = 3000;  // 窗口内平均丢包门限
    private int netWorkDelayGateValue = 1500; // 延时门限

    private boolean isDetctorRunning = false;

    private long lastTipUserBadNetWork = 0;

    /**
     * Five minutes in milliseconds. onStartCollect does not clear lastTipUserBadNetWork, so this
     * spacing holds across collections.
     */
    private static final long TIPS_INTERVAL_TIME = 5 * 60 * 1000;

    private LinkedList<State> arrayState = new LinkedList<>();

    SlowNetWorkDetector() {
    }

    /**
     * Both tests are strict: the average must exceed avgLosstGateValue and the current loss must
     * exceed losstGateValue. The average uses integer division over every held sample.
     */
    private void checkNetWordSlowAndTipsUser(int curLossRate, int currenRtt) {
        int sumRate = 0, count = 0;
        for (State state : arrayState) {
            sumRate += state.roomLoss;
            count++;
        }

        int avgRate = sumRate / count;
        EduLog.i(TAG, "avg loss rate: " + avgRate + "cur_loss:" + curLossRate + "cur_rtt:" + currenRtt);
        if (avgRate > avgLosstGateValue) {
            // 平均丢包超过配置的值了
            if (curLossRate > losstGateValue) {
                long current = System.currentTimeMillis();
                if (current - lastTipUserBadNetWork > TIPS_INTERVAL_TIME) {
                    final int resId = R.string.sdk_slow_net_tips;
                    ToastUtil.showToast(resId);
                    lastTipUserBadNetWork = current;
                }
            }
        }
    }

    /**
     * A config value above zero replaces the default; zero or missing values keep the current
     * gate.
     */
    private void loadCSCConfig() {
        SlowNetWorkParamMgr.SlowNetWorkParam param = SlowNetWorkParamMgr.getInstance().getParam();
        if (param == null) {
            return;
        }
        if (param.mRecordTime > 0) {
            recordTimeWindow = param.mRecordTime;
        }
        if (param.mAvgLossRate > 0) {
            avgLosstGateValue = param.mAvgLossRate;
        }
        if (param.mCurLossRate > 0) {
            losstGateValue = param.mCurLossRate;
        }
        if (param.mCurRtt > 0) {
            netWorkDelayGateValue = param.mCurRtt;
        }
    }

    public void onRoomStatColected(EduAVQuality.AVRoomStat roomStat, int interval) {
        if (roomStat == null) {
            return;
        }

        // Runs on every sample, and the param manager caches its result after one successful load.
        loadCSCConfig();

        if (!isDetctorRunning) {
            // 丢包率超过平均丢包门限后才开始采样检测
            if (roomStat.loss_rate_recv < avgLosstGateValue) {
                return;
            }
            isDetctorRunning = true;
        }

        arrayState.addFirst(new State(roomStat));

        // 窗口秒数换算为采样次数, interval 单位为毫秒
        if (arrayState.size() > recordTimeWindow * 1000 / interval) {
            // For example, a 20 s window with a 2000 ms interval gives 10. The check first runs on
            // the 11th sample and then on every later sample, because removing the oldest keeps
            // the size at 11.
            checkNetWordSlowAndTipsUser(roomStat.loss_rate_recv, roomStat.rtt);
            // 超出窗口时丢弃最旧的数据
            if (arrayState.size() > 1) {
                arrayState.removeLast();
            }
        }
    }

    void onStartCollect() {
        arrayState.clear();
        isDetctorRunning = false;
    }
}
