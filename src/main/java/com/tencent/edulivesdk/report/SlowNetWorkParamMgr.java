/*
 * Reads slow-network thresholds once from the config service under the network_detect id and
 * caches them in a lazily created singleton. getParam triggers the load. If the config service or
 * its map is missing, nothing is cached and null is returned, so the next call tries again.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.Map;

public class SlowNetWorkParamMgr {
    private static final String TAG = "SlowNetWorkParam";

    public class SlowNetWorkParam {
        int mRecordTime;
        int mAvgLossRate;
        int mCurLossRate;
        int mCurRtt;
    }

    private static final String ID = "network_detect";
    private static final String RECORD_TIME = "time";
    private static final String AVGE_LOSS_RATE = "avge_rate";
    private static final String CUR_LOSS_RATE = "cur_rate";
    private static final String RTT = "cur_rtt";

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class EduLiveHolder {
        private static SlowNetWorkParamMgr instance = new SlowNetWorkParamMgr();
    }

    public static SlowNetWorkParamMgr getInstance() {
        return EduLiveHolder.instance;
    }

    private SlowNetWorkParam mParam;

    private void load() {
        if (mParam != null) {
            return;
        }
        IQueryConfigInfo cscImpl= InternalApplication.get().getCSCImpl();
        if (cscImpl == null) {
            EduLog.e(TAG, "SlowNetWorkParam cscConfigInfo null");
            return;
        }
        Map<String, String> csc = cscImpl.queryValue(ID);
        if (csc == null) {
            EduLog.e(TAG, "SlowNetWorkParam csc null");
            return;
        }
        mParam = new SlowNetWorkParam();
        mParam.mRecordTime = parseInt(csc.get(RECORD_TIME));
        mParam.mAvgLossRate = parseInt(csc.get(AVGE_LOSS_RATE));
        mParam.mCurLossRate = parseInt(csc.get(CUR_LOSS_RATE));
        mParam.mCurRtt = parseInt(csc.get(RTT));
    }

    /**
     * A missing key passes null, which Integer.parseInt rejects with NumberFormatException, so
     * absent and non-numeric values both become 0.
     */
    private int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {}
        return 0;
    }

    public SlowNetWorkParam getParam() {
        load();
        return mParam;
    }
}
