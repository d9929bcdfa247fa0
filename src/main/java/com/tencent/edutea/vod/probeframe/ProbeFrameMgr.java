/*
 * Holds the probe-frame config list fetched through ProbeFrameCscInternalMgr and answers per-video
 * lookups against it. Until requestProbeFrameCscInfoList's callback replaces mInfoList, the list
 * is empty and every query returns null. Each query scans the entries in order and builds a
 * ProbeFrameInfo from the first one whose term and file id lists both match.
 */
package com.tencent.edutea.vod.probeframe;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.eduvodsdk.player.arm.csc.ProbeFrameInfo;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class ProbeFrameMgr extends AppMgrBase {
    private static final String TAG = "ProbeFrameMgr";
    /**
     * Starts empty. The fetch callback replaces it with the parsed list, or sets it to null when
     * the config string was empty; a failed request leaves it unchanged.
     */
    private List<ProbeFrameCscInternalMgr.ProbeFrameCscInfo> mInfoList = new ArrayList<>();

    public static ProbeFrameMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(ProbeFrameMgr.class);
    }

    /**
     * 判断数字num是否属于range字符串,range表示一个范围
     * 例如
     * range = "A"; num = "A", 返回true;
     * range = "A,C,D"; num = "C" , 返回true;
     * range = "A,C,D"; num = "F" , 返回false;
     */
    private boolean isNumInRange(String num, String range) {
        // An empty range matches nothing. Items are compared exactly after splitting on commas, so
        // "A, C" yields " C", which does not match "C". A null num matches no item.
        if (TextUtils.isEmpty(range)) {
            return false;
        }
        try {
            String[] rangeArray = range.split(",");
            for (String rangeItem : rangeArray) {
                if (TextUtils.equals(num, rangeItem)) {
                    return true;
                }
            }
        } catch (Exception e) {
            EduLog.e(TAG, "ProbeFrameMgr isNumInRange exception", e);
            return false;
        }
        return false;
    }

    // 根据后台下发的数据获取静音配置
    public ProbeFrameInfo queryProbeFrameInfo(long termId, String fileId) {
        EduLog.d(TAG, "queryProbeFrameInfo : termId = %ld, fileId = %s", termId, fileId);
        // Null and empty both mean no config has been loaded, so there is nothing to match
        // against.
        if (mInfoList == null || mInfoList.size() == 0) {
            EduLog.i(TAG, "mInfoList is null or is empty");
            return null;
        }

        boolean isTermMatched = false;
        boolean isFileIdMatched = false;
        for (ProbeFrameCscInternalMgr.ProbeFrameCscInfo info : mInfoList) {
            // An empty term_id list matches every term, but the file id must always be listed. For
            // example, term_id "" with file_id "a,b" matches termId 7 with fileId "b", but not
            // with fileId "c".
            isTermMatched = TextUtils.isEmpty(info.termIdRange) ||
                    isNumInRange(Long.toString(termId), info.termIdRange);
            if (isTermMatched) {
                isFileIdMatched = isNumInRange(fileId, info.fileIdRange);
                if (isFileIdMatched) {
                    // The first matching entry wins, so earlier entries take precedence over later
                    // ones for the same term and file.
                    ProbeFrameInfo probeFrameInfo = new ProbeFrameInfo();
                    probeFrameInfo.setAnalyzeDuration(info.analyzeDuration);
                    probeFrameInfo.setProbeSize(info.probeSize);
                    EduLog.d(TAG, "queryProbeFrameInfo : analyzeDuration = %ld, probeSize = %ld",
                            info.analyzeDuration, info.probeSize);
                    return probeFrameInfo;
                }
            }
        }
        return null;
    }

    public void requestProbeFrameCscInfoList() {
        ProbeFrameCscInternalMgr.getInstance().requestProbeFrameCscInfoList(new IProbeFrameResult() {
            @Override
            public void onSuccess(List<ProbeFrameCscInternalMgr.ProbeFrameCscInfo> infoList) {
                EduLog.d(TAG, "requestProbeFrameCscInfoList success");
                // A null list, which comes from an empty config string, clears any entries stored
                // earlier.
                if (infoList == null) {
                    EduLog.d(TAG, "infoList is null");
                    mInfoList = null;
                    return;
                }
                mInfoList = infoList;
            }
        });
    }

    @Override
    protected void onTerminate() {

    }
}
