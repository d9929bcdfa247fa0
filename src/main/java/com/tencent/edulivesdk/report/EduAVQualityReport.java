/*
 * Collects audio and video quality samples during one recording window into fixed-size bucket
 * histograms and sends them as two custom report events. startRecord zeroes the accumulators and
 * opens the window. Each add* method maps a raw sample to a bucket index through EduAVDataUtils
 * and increments the matching counter; it does nothing while the window is closed or when the
 * index falls past the array's last slot. doReport closes the window, rescales each histogram into
 * share values, adds session identifiers, room timestamps and the recording duration, and hands
 * the map to the report sink. It then builds a second map of render-gap totals and of bit-rate and
 * frame-rate averages. No method is synchronized, and every method reads or writes the same plain
 * fields.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.base.AppUtil;
import com.tencent.edulivesdk.base.SDKNetworkUtil;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.HashMap;
import java.util.Map;

public class EduAVQualityReport {
    private static final String TAG = "EduAVQualityReport";
    private static final String LOG_FILTER = "AVQualityReport";

    /**
     * Sink for both report events, fetched once in the constructor. Both send sites check it for
     * null first, so a missing sink only suppresses sending; the logs are still written.
     */
    private IEduLiveReport            mReport;
    /**
     * Supplies the uid, room id and the course, term and lesson ids that doReport writes into the
     * main report map. doReport reads its fields directly, so it has to be populated before
     * doReport runs.
     */
    private EduAVDataReportMgr.AVReportInfo  mReportInfo;

    /**
     * Gate for every add* method and for doReport. It becomes true in startRecord and false at the
     * start of doReport, so samples arriving outside that window are silently dropped.
     */
    private boolean mIsStartRecord 								= false;
    /**
     * Source type passed to startRecord. doReport uses it only to choose which duration key
     * receives the elapsed time: 1 goes to camera, 2 to screen share, 3 to media file.
     */
    private int     mCurrRecordVideoSrcType 					= 0;
    /**
     * Set only through its setter and reported unchanged. clear() resets neither this nor
     * mLeaveRoomTimestamp, so both keep their values across recordings until a caller sets them
     * again.
     */
    private long    mEnterRoomTimestamp 						= 0;
    private long 	mLeaveRoomTimestamp							= 0;
    /**
     * Epoch milliseconds taken in startRecord. doReport subtracts it from the current time to get
     * the recording duration.
     */
    private long 	mVideoStartTimestamp 						= 0;
    /**
     * Holds a bucket index, not a count. The last accepted addExitBeforeRecvFirstFrameInterval
     * call wins, and the value 0 means doReport writes no field for it.
     */
    private long 	mExitBeforeRecvFirstFrameIntervalCnt 		= 0;

    /**
     * Each histogram below is indexed by a bucket number from EduAVDataUtils, and its length sets
     * the accepted index range: eight slots accept 0 to 7. An add* method increments one slot per
     * accepted sample, and doReport converts the counts into shares without altering them.
     */
    int [] mAVSendBitRateRangeCnt 								= new int[8];						// 发送码率分布
    int [] mAVRecvBitRateRangeCnt 								= new int[8];						// 接收码率分布
    int [] mAVSendLossRateRangeCnt 								= new int[8];						// 发送丢包率分布
    int [] mAVRecvLossRateRangeCnt 								= new int[8];						// 接收丢包率分布
    int [] mAVSendLossModeRangeCnt 								= new int[8];						// 发送丢包模式分布
    int [] mAVRecvLossModeRangeCnt 								= new int[8];						// 接收丢包模式分布
    int [] mVSendBigViewBitRateRangeCnt 						= new int[8];						// 大画面发送码率分布
    int [] mVSendSmlViewBitRateRangeCnt 						= new int[8];						// 小画面发送码率分布
    int [] mVSendSubViewBitRateRangeCnt 						= new int[8];						// 辅路发送码率分布
    int [] mVRecvMainViewBitRateRangeCnt 						= new int[8];						// 主路接收码率分布
    int [] mVRecvMainViewDecBitRateRangeCnt 					= new int[8];						// 主路解码接收码率分布
    int [] mVRecvSubViewBitRateRangeCnt 						= new int[8];						// 辅路接收码率分布
    int [] mVRecvSubViewDecBitRateRangeCnt 						= new int[8];						// 辅路解码接收码率分布
    int [] mVSendBigViewEncFpsRangeCnt 							= new int[8];						// 大画面发送帧率分布
    int [] mVSendSmlViewEncFpsRangeCnt 							= new int[8];						// 小画面发送帧率分布
    int [] mVSendSubViewEncFpsRangeCnt 							= new int[8];						// 辅路发送帧率分布
    int [] mVRecvMainViewDecFpsRangeCnt 						= new int[8];						// 主路接收帧率分布
    int [] mVRecvSubViewDecFpsRangeCnt 							= new int[8];						// 辅路接收帧率分布
    /**
     * Seven-slot histograms. doReport rescales them into seven-slot temporaries and emits them as
     * main_video_src1 to main_video_src7 and sub_video_src1 to sub_video_src7.
     */
    int [] mVMainVideoSrc 										= new int[7];						// 主路视频源分布
    int [] mVSubVideoSrc 										= new int[7];						// 辅路视频源分布
    int [] mVEncResolutionRangeCnt 								= new int[8];						// 编码分辨率
    int [] mVCaptureFpsRangeCnt 								= new int[8];						// 采集帧率分布
    /**
     * The four-slot arrays accept indices 0 to 3. The jitter methods drop any index above 3 for
     * that reason.
     */
    int [] mVSendMainViewCntRangeCnt 							= new int[4];						// 发送方路数分布
    int [] mRecvJitter 											= new int[4];						// 接收jitter值
    int [] mSubRecvJitter 										= new int[4];						// 辅路接收jitter值
    /**
     * Five-slot quality histograms. addMainVideoQuality and addSubVideoQuality drop any index
     * above 4.
     */
    int [] mMainVideoQuality 									= new int[5];						// 主路质量
    int [] mSubVideoQuality 									= new int[5];						// 辅路质量
    int [] mVideoRecvLossRate 									= new int[8];						// 接收视频丢包率组时长
    int [] mVFirstFrameLoadingRangeCnt 							= new int[8];						// 接收首帧的加载耗时
    int [] mVideoRendFrameIntervalRangeCnt 						= new int[8]; 						// 视频渲染帧间隔
    /**
     * Row 0 is the main stream and row 1 the sub stream. Column j holds the summed milliseconds of
     * render gaps whose first matching threshold in seps is seps[j].
     */
    int[][] mVideoRendFrameDiffTimes 							= new int[2][8]; 					// 视频（主，辅）渲染帧间隔
    /**
     * Render-gap thresholds in milliseconds, sorted descending so that the first match in
     * addVideoRendFrameInterval is the largest threshold the gap reaches. Gaps under 500 ms fall
     * in no column. The values double as report key parts such as main_2500.
     */
    int [] seps 												= {2500, 2250, 2000, 1750, 1500, 1250, 1000, 500};
    /**
     * Zero means no frame has been seen for that stream since the last clear(), so the next render
     * call only records a baseline.
     */
    long [] mvideoLastRendFrameTime 							= {0, 0};							// 用于辅助计算视频的渲染间隔[主，辅]
    /**
     * Slot 0 is the main stream and slot 1 the sub stream. Together with the last values and
     * mKpsCnt, these sums feed the average and last bit-rate fields in reportK12VideQuality.
     */
    long[]  mRevKpsSum 											= new long[2]; 						// 收包码率和，主辅区分
    long[]  mDecKpsSum 											= new long[2];						// 解码码率和，主辅区分
    int[]   mKpsCnt 											= new int[2];						// 包码率累计数
    long[]   mRevLastKps 										= new long[2];						// 最近收包码率
    long[]   mDecLastKps 										= new long[2];						// 最近解码码率
    /**
     * Sums raw fps values, not bucket indices, so dividing by mFpsCnt gives the average decoded
     * frame rate.
     */
    long[]  mFpsSum 											= new long[2];						// 帧率和
    int[]   mFpsCnt 											= new int[2];						// 帧率累计数
    int[]   mRTTRangeCnt 										= new int[8];						// RTT分布

    /**
     * Keeps the report info for the identifiers in doReport and looks up the report sink once.
     * Counters start at zero and the window starts closed until startRecord.
     */
    public EduAVQualityReport(EduAVDataReportMgr.AVReportInfo avReportInfo) {
        mReportInfo = avReportInfo;
        mReport 	= InternalApplication.get().getReport();
    }

    /**
     * Writes one histogram slot under a 1-based key. For example, preName av_send_bit_rate with i
     * 0 becomes the key av_send_bit_rate1.
     */
    private void SetReportValue(Map<String, String> map, String preName, int i, int value) {
        map.put(preName + (i + 1), String.valueOf(value));
    }

    /**
     * String-valued overload of the same 1-based key scheme.
     */
    private void SetReportValue(Map<String, String> map, String preName, int i, String value) {
        map.put(preName + (i + 1), value);
    }

    private void resetArray(int[] array) {
        for (int k = 0; k < array.length; k++) {
            array[k] = 0;
        }
    }

    private void resetArray(long[] array) {
        for (int k = 0; k < array.length; k++) {
            array[k] = 0;
        }
    }

    /**
     * Zeroes all sample accumulators, the per-stream render baselines and the stored exit bucket,
     * so a new recording starts from empty. The room timestamps, the source type and the window
     * flag are owned by their own setters and by startRecord.
     */
    private void clear() {
        mExitBeforeRecvFirstFrameIntervalCnt = 0;
        resetArray(mAVSendBitRateRangeCnt);
        resetArray(mAVRecvBitRateRangeCnt);
        resetArray(mAVSendLossRateRangeCnt);
        resetArray(mAVRecvLossRateRangeCnt);
        resetArray(mAVSendLossModeRangeCnt);
        resetArray(mAVRecvLossModeRangeCnt);
        resetArray(mVSendBigViewBitRateRangeCnt);
        resetArray(mVSendSmlViewBitRateRangeCnt);
        resetArray(mVSendSubViewBitRateRangeCnt);
        resetArray(mVRecvMainViewBitRateRangeCnt);
        resetArray(mVRecvMainViewDecBitRateRangeCnt);
        resetArray(mVRecvSubViewBitRateRangeCnt);
        resetArray(mVRecvSubViewDecBitRateRangeCnt);
        resetArray(mVSendBigViewEncFpsRangeCnt);
        resetArray(mVSendSmlViewEncFpsRangeCnt);
        resetArray(mVSendSubViewEncFpsRangeCnt);
        resetArray(mVRecvMainViewDecFpsRangeCnt);
        resetArray(mVRecvSubViewDecFpsRangeCnt);
        resetArray(mVMainVideoSrc);
        resetArray(mVSubVideoSrc);
        resetArray(mVEncResolutionRangeCnt);
        resetArray(mVCaptureFpsRangeCnt);
        resetArray(mVSendMainViewCntRangeCnt);
        resetArray(mRecvJitter);
        resetArray(mSubRecvJitter);
        resetArray(mMainVideoQuality);
        resetArray(mSubVideoQuality);
        resetArray(mVideoRecvLossRate);
        resetArray(mVFirstFrameLoadingRangeCnt);
        resetArray(mVideoRendFrameIntervalRangeCnt);
        resetArray(mRTTRangeCnt);
        resetArray(mRevKpsSum);
        resetArray(mDecKpsSum);
        resetArray(mKpsCnt);
        resetArray(mRevLastKps);
        resetArray(mDecLastKps);
        resetArray(mFpsCnt);
        resetArray(mFpsSum);
        resetArray(mvideoLastRendFrameTime);
        // The render-gap totals form a two-dimensional array, which resetArray cannot take, so
        // each row is zeroed by hand.
        for (int i = 0; i < mVideoRendFrameDiffTimes.length; i++) {
            for (int j = 0; j < mVideoRendFrameDiffTimes[i].length; j++) {
                mVideoRendFrameDiffTimes[i][j] = 0;
            }
        }

    }

    /**
     * Passes LOG_FILTER, the caller's message and its parameters to EduLog.i. doReport uses it for
     * each per-histogram log line.
     */
    private void logInternal(String tag, Object... params) {
        EduLog.i(LOG_FILTER, tag, params);
    }

    /**
     * Counters are cleared before the gate opens, so samples from an earlier window never mix into
     * this one. Calling it again mid-window discards everything collected so far and restarts the
     * duration clock.
     */
    public void startRecord(int srcType) {
        clear();
        mIsStartRecord = true;
        mCurrRecordVideoSrcType = srcType;
        mVideoStartTimestamp = System.currentTimeMillis();
        EduLog.i("EduAVReport", "startRecord AV Quality.");
    }

    public void addRoomStat(int sendBitRate, int recvBitRate, int sendLossRate, int recvLossRate,
                            int sendLossModel, int recvLossModel, int rtt) {

        // Room samples are only counted while a recording window is open.
        if (!mIsStartRecord) return;
        int sendBitRateIdx 		= EduAVDataUtils.calcRoomSendKbpsIndex(sendBitRate);
        int recvBitRateIdx 		= EduAVDataUtils.calcRoomRecvKbpsIndex(recvBitRate);
        int sendLossRateIdx 	= EduAVDataUtils.calcRoomLossRateIndex(sendLossRate);
        int recvLossRateIdx 	= EduAVDataUtils.calcRoomLossRateIndex(recvLossRate);
        int sendLossModelIdx 	= EduAVDataUtils.calcRoomLossModelIndex(sendLossModel);
        int recvLossModelIdx 	= EduAVDataUtils.calcRoomLossModelIndex(recvLossModel);
        int roomRTT 			= EduAVDataUtils.calcRoomRTTIndex(rtt);
        // A single out-of-range index drops the whole sample. All seven room histograms therefore
        // keep the same total count, and their shares stay comparable with each other.
        if (sendBitRateIdx > 7 || recvBitRateIdx > 7 || sendLossRateIdx > 7 || recvLossRateIdx > 7
                || sendLossModelIdx > 7 || recvLossModelIdx > 7 || roomRTT > 7) {
            return;
        }
        mAVSendBitRateRangeCnt[sendBitRateIdx]++;
        mAVRecvBitRateRangeCnt[recvBitRateIdx]++;
        mAVSendLossRateRangeCnt[sendLossRateIdx]++;
        mAVRecvLossRateRangeCnt[recvLossRateIdx]++;
        mAVSendLossModeRangeCnt[sendLossModelIdx]++;
        mAVRecvLossModeRangeCnt[recvLossModelIdx]++;
        mRTTRangeCnt[roomRTT]++;
    }

    public void addExitBeforeRecvFirstFrameInterval(long millSec) {
        if (!mIsStartRecord) return;
        // Integer division turns milliseconds into whole seconds before bucketing; for example,
        // 4999 ms becomes 4.
        int loadingTimeCnt = EduAVDataUtils.calcVideoLoadingWhenClosingDurationIndex(millSec / 1000);
        // An out-of-range bucket also wipes any earlier value, so doReport then omits the field
        // entirely.
        if (loadingTimeCnt > 7) {
            mExitBeforeRecvFirstFrameIntervalCnt = 0;
            return;
        }
        // Overwrites rather than increments, so only the most recent exit is reported.
        mExitBeforeRecvFirstFrameIntervalCnt = loadingTimeCnt;
    }

    public void addMainVideoSendBigView(int val, boolean isBitRate) {
        if (!mIsStartRecord) return;
        // The same histogram is filled from either a bit rate or a value bucketed by
        // calcFreeCntIndex, chosen by isBitRate. Both kinds of value then share one set of slots.
        int sendBitRateIdx = isBitRate ? EduAVDataUtils.calcVideoSendKbpsIndex(val) : EduAVDataUtils.calcFreeCntIndex(val);
        if (sendBitRateIdx > 7) {
            return;
        }
        mVSendBigViewBitRateRangeCnt[sendBitRateIdx]++;
    }

    public void addMainVideoRecvInfo(int recvKbps, int decKbps) {
        if (!mIsStartRecord) return;
        int recvKpsIdx = EduAVDataUtils.calcVideoRecvKbpsIndex(recvKbps);
        int decKpsIdx = EduAVDataUtils.calcVideoRecvKbpsIndex(decKbps);
        // Both indices must fit or nothing changes. This keeps mKpsCnt[0] equal to the number of
        // samples added into mDecKpsSum[0] and mRevKpsSum[0], which the averages rely on.
        if (recvKpsIdx > 7 || decKpsIdx > 7) {
            return;
        }
        mKpsCnt[0]++;
        // The latest raw values feed the last_* fields. The same raw values, not their indices,
        // are added to the running sums.
        mDecLastKps[0] = decKbps;
        mRevLastKps[0] = recvKbps;
        mDecKpsSum[0] += mDecLastKps[0];
        mRevKpsSum[0] += mRevLastKps[0];
        mVRecvMainViewBitRateRangeCnt[recvKpsIdx]++;
        mVRecvMainViewDecBitRateRangeCnt[decKpsIdx]++;
    }

    public void addVideoMainDecFps(int val) {
        if (!mIsStartRecord) return;
        // The index only screens and buckets the sample; the raw fps is what gets summed for the
        // average.
        int fps = EduAVDataUtils.calcViewFpsIndex(val);
        if (fps > 7) {
            return;
        }
        mFpsSum[0] += val;
        mFpsCnt[0]++;
        mVRecvMainViewDecFpsRangeCnt[fps]++;
    }

    /**
     * Sub-stream twin of addVideoMainDecFps, writing slot 1 of the shared sum and count arrays.
     */
    public void addVideoSubDecFps(int val) {
        if (!mIsStartRecord) return;
        int fps = EduAVDataUtils.calcViewFpsIndex(val);
        if (fps > 7) {
            return;
        }
        mFpsSum[1] += val;
        mFpsCnt[1]++;
        mVRecvSubViewDecFpsRangeCnt[fps]++;
    }


    /**
     * Sub-stream twin of addMainVideoRecvInfo, writing slot 1 of the shared sum, last-value and
     * count arrays.
     */
    public void addSubVideoRecvInfo(int subRecvKbps, int subDecKbps) {
        if (!mIsStartRecord) return;
        int subRecvKpsIdx = EduAVDataUtils.calcVideoRecvKbpsIndex(subRecvKbps);
        int subDecKpsIdx = EduAVDataUtils.calcVideoRecvKbpsIndex(subDecKbps);
        if (subRecvKpsIdx > 7 || subDecKpsIdx > 7) {
            return;
        }
        mKpsCnt[1]++;
        mDecLastKps[1] = subDecKbps;
        mRevLastKps[1] = subRecvKbps;
        mDecKpsSum[1] += mDecLastKps[1];
        mRevKpsSum[1] += mRevLastKps[1];
        mVRecvSubViewBitRateRangeCnt[subRecvKpsIdx]++;
        mVRecvSubViewDecBitRateRangeCnt[subDecKpsIdx]++;
    }

    public void addVideoLoadingDurationInfo(long millSec) {
        if (!mIsStartRecord) return;
        // Milliseconds are truncated to whole seconds before bucketing, as in
        // addExitBeforeRecvFirstFrameInterval, but here every accepted sample is counted rather
        // than overwritten.
        int loadingTimeCnt = EduAVDataUtils.calcVideoLoadingDurationIndex(millSec / 1000);
        if (loadingTimeCnt > 7) {
            return;
        }
        mVFirstFrameLoadingRangeCnt[loadingTimeCnt]++;
    }

    public void addVideoRecvLossRate(int lossRate) {
        if (!mIsStartRecord) return;
        // Uses the room loss-rate bucketing, so video loss shares line up slot for slot with the
        // room loss-rate histograms.
        int lossRateIdx = EduAVDataUtils.calcRoomLossRateIndex(lossRate);
        if (lossRateIdx > 7) {
            return;
        }
        mVideoRecvLossRate[lossRateIdx]++;
    }

    public void addMainVideoQuality(int val) {
        if (!mIsStartRecord) return;
        // Quality histograms have five slots, hence the cut at 4 instead of 7.
        int quality_idx = EduAVDataUtils.calcQualityIndex(val);
        if (quality_idx > 4) return;
        mMainVideoQuality[quality_idx]++;
    }

    public void addSubVideoQuality(int val) {
        if (!mIsStartRecord) return;
        int quality_idx = EduAVDataUtils.calcQualityIndex(val);
        if (quality_idx > 4) return;
        mSubVideoQuality[quality_idx]++;
    }

    /**
     * 统计视频的渲染间隔
     *
     * @param videoType 0 不统计；1 主屏；其他值 辅屏
     */
    public void addVideoRendFrameInterval(int videoType) {
        if (!mIsStartRecord) {
            return;
        }

        if (videoType == 0) {
            return;
        }
        // The gap is measured between consecutive calls on the wall clock, so the method has to be
        // called once per rendered frame of the stream it names.
        long now = System.currentTimeMillis();
        // Any value other than 1 lands in the sub-stream slot, including negative values.
        int streamId = (videoType == 1 ? 0 : 1);
        // The first frame after clear() only sets the baseline. Without this, the first gap would
        // be measured from epoch zero and land in the 2500 column.
        if (mvideoLastRendFrameTime[streamId] == 0) {
            mvideoLastRendFrameTime[streamId] = now;
            return;
        }

        long diff = now - mvideoLastRendFrameTime[streamId];
        mvideoLastRendFrameTime[streamId] = now;
        // For example, an 1800 ms gap skips 2500, 2250 and 2000, matches 1750 at column 3 and adds
        // 1800 there. A 400 ms gap matches nothing and adds to no column.
        for (int i = 0; i < seps.length; i++) {
            if (diff >= seps[i]) {
                mVideoRendFrameDiffTimes[streamId][i] += diff;
                break;
            }
        }

        // Independently of the seps columns, every gap is also counted once in the interval
        // histogram. That histogram is shared by the main and sub streams.
        int frameIntervalIdx = EduAVDataUtils.calcFrameIntervalIndex(diff);
        if (frameIntervalIdx > 7) {
            return;
        }
        mVideoRendFrameIntervalRangeCnt[frameIntervalIdx]++;
    }

    public void setEnterRoomTimestamp(long timestamp) {
        mEnterRoomTimestamp = timestamp;
    }

    public void setLeaveRoomTimestamp(long timeStamp) {
        mLeaveRoomTimestamp = timeStamp;
    }

    /**
     * Jitter histograms have four slots, so indices above 3 are discarded.
     */
    public void addRecvJitter(int jitter) {
        if (!mIsStartRecord) return;
        int idx = EduAVDataUtils.calcRecvJiiterIndex(jitter);
        if (idx > 3) {
            return;
        }
        mRecvJitter[idx]++;
    }

    public void addSubRecvJitter(int subJitter) {
        if (!mIsStartRecord) return;
        int idx = EduAVDataUtils.calcRecvJiiterIndex(subJitter);
        if (idx > 3) {
            return;
        }
        mSubRecvJitter[idx]++;
    }

    /**
     * Builds the frame-quality event. For each stream it writes the render-gap totals per
     * threshold with a running share of the duration, then average and last bit rates and the
     * average decode frame rate when samples exist. A non-positive duration skips the event, which
     * also keeps the divisions below away from zero.
     */
    private void reportK12VideQuality(long mainCameraDur) {
        if (mainCameraDur <= 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("k12_duration", String.format("%d", mainCameraDur));
        String[] prefixs = {"main_", "sub_"};

        // Loop index i selects both the key prefix and the stream row, so prefixs must stay
        // ordered main then sub to match rows 0 and 1.
        for (int i = 0; i < 2; i++) {
            String prefix = prefixs[i];
            int sum = 0;
            // sum accumulates from the largest threshold down, so each _rate field is cumulative.
            // With main columns 3000, 0, 0 and 1800 and a 60000 ms duration, main_2500_rate is
            // 5.00 and main_1750_rate is 8.00.
            for (int j = 0; j < seps.length; j++) {
                map.put(prefix + String.valueOf(seps[j]), String.valueOf(mVideoRendFrameDiffTimes[i][j]));
                sum += mVideoRendFrameDiffTimes[i][j];
                map.put(prefix + String.valueOf(seps[j]) + "_rate", String.format("%2.2f", sum * 100.0 / mainCameraDur));
            }

            // A stream with no accepted bit-rate samples gets no bit-rate fields at all, rather
            // than zeros, and no division by zero occurs.
            if (mKpsCnt[i] > 0) {
                // String.valueOf of a double prints Java's default form, such as 1234.5, unlike
                // the two-decimal formatting used for the rates and the frame rate.
                map.put(prefix + "avg_dec_kps", String.valueOf(mDecKpsSum[i] * 1.0 / mKpsCnt[i]));
                map.put(prefix + "avg_rev_kps", String.valueOf(mRevKpsSum[i] * 1.0 / mKpsCnt[i]));
                map.put(prefix + "last_dec_kps", String.valueOf(mDecLastKps[i]));
                map.put(prefix + "last_rev_kps", String.valueOf(mRevLastKps[i]));
            }

            // Same guard for the frame rate; the average is formatted with two decimals under the
            // key dec_pfs.
            if (mFpsCnt[i] > 0) {
                map.put(prefix + "dec_pfs", String.format("%2.2f", mFpsSum[i] * 1.0 / mFpsCnt[i]));
            }
        }

        EduLog.i("EduAVReport", "infos : " + map);
        // avsdk_frame_quality_report
        if (null != mReport) {
            mReport.reportCustomData("avsdk_frame_quality_report", true, -1L, map, true);
        }
    }

    /**
     * Reads counts from the first array and writes scaled values into the second. Each slot
     * becomes count * 2000 / total / 10, with integer division at each step, so the whole total
     * maps to 200: counts 1, 2, 1 out of 4 become 50, 100, 50. An all-zero source yields all
     * zeros, only the shorter length is touched, and a count above about 1073741 overflows the int
     * product.
     */
    private void translateRangeCntToPercent(int[] percentRangeStat, int[] origRangeStat) {
        int cnt = 0;
        int len = Math.min(percentRangeStat.length, origRangeStat.length);
        for (int i = 0; i < len; i++) {
            cnt += percentRangeStat[i];
        }
        if (cnt == 0) {
            for (int i = 0; i < len; i++) {
                origRangeStat[i] = 0;
            }
        } else {
            for (int i = 0; i < len; i++) {
                origRangeStat[i] = percentRangeStat[i] * 2000 / cnt / 10;
            }
        }
    }

    /**
     * Closes the window first, so a second call returns at once and later samples are ignored
     * until startRecord. The counters are not cleared here; that waits for the next startRecord.
     * It then rescales and logs each histogram, builds and sends the main map, and finally sends
     * the frame-quality event.
     */
    public void doReport() {
        if (!mIsStartRecord) return;
        EduLog.i("EduAVReport", "Prepare doReport - QualityReport.");
        mIsStartRecord = false;

        // 音视频质量报告, avReportInfo
        int[] avSendBitRateTmp = new int[8], avRecvBitRateTmp = new int[8],
                avSendLossRateTmp = new int[8], avRecvLossRateTmp = new int[8],
                avSendLossModelTmp = new int[8], avRecvLossModelTmp = new int[8],
                roomRTTTmp = new int[8];

        // Each histogram is rescaled into a fresh temporary, so the raw counters stay intact for
        // as long as the instance lives or until the next startRecord.
        translateRangeCntToPercent(mRTTRangeCnt, roomRTTTmp);
        logInternal("DoReport | roomRTT=[%d,%d,%d,%d,%d,%d,%d,%d]",
                roomRTTTmp[0], roomRTTTmp[1], roomRTTTmp[2], roomRTTTmp[3],
                roomRTTTmp[4], roomRTTTmp[5], roomRTTTmp[6], roomRTTTmp[7]);

        translateRangeCntToPercent(mAVSendBitRateRangeCnt, avSendBitRateTmp);
        logInternal("DoReport | avSendBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avSendBitRateTmp[0], avSendBitRateTmp[1], avSendBitRateTmp[2], avSendBitRateTmp[3],
                avSendBitRateTmp[4], avSendBitRateTmp[5], avSendBitRateTmp[6], avSendBitRateTmp[7]);

        translateRangeCntToPercent(mAVRecvBitRateRangeCnt, avRecvBitRateTmp);
        logInternal("DoReport | avRecvBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avRecvBitRateTmp[0], avRecvBitRateTmp[1], avRecvBitRateTmp[2], avRecvBitRateTmp[3],
                avRecvBitRateTmp[4], avRecvBitRateTmp[5], avRecvBitRateTmp[6], avRecvBitRateTmp[7]);

        translateRangeCntToPercent(mAVSendLossRateRangeCnt, avSendLossRateTmp);
        logInternal("DoReport | avSendLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avSendLossRateTmp[0], avSendLossRateTmp[1], avSendLossRateTmp[2],
                avSendLossRateTmp[3], avSendLossRateTmp[4], avSendLossRateTmp[5],
                avSendLossRateTmp[6], avSendLossRateTmp[7]);

        translateRangeCntToPercent(mAVRecvLossRateRangeCnt, avRecvLossRateTmp);
        logInternal("DoReport | avRecvLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avRecvLossRateTmp[0], avRecvLossRateTmp[1], avRecvLossRateTmp[2], avRecvLossRateTmp[3],
                avRecvLossRateTmp[4], avRecvLossRateTmp[5], avRecvLossRateTmp[6], avRecvLossRateTmp[7]);

        translateRangeCntToPercent(mAVSendLossModeRangeCnt, avSendLossModelTmp);
        logInternal("DoReport | avSendLossModel=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avSendLossModelTmp[0], avSendLossModelTmp[1], avSendLossModelTmp[2],
                avSendLossModelTmp[3], avSendLossModelTmp[4], avSendLossModelTmp[5],
                avSendLossModelTmp[6], avSendLossModelTmp[7]);

        translateRangeCntToPercent(mAVRecvLossModeRangeCnt, avRecvLossModelTmp);
        logInternal("DoReport | avRecvLossModel=[%d,%d,%d,%d,%d,%d,%d,%d]",
                avRecvLossModelTmp[0], avRecvLossModelTmp[1], avRecvLossModelTmp[2],
                avRecvLossModelTmp[3], avRecvLossModelTmp[4], avRecvLossModelTmp[5],
                avRecvLossModelTmp[6], avRecvLossModelTmp[7]);

        // 视频质量报告
        int[] vSendBigViewBitRateTmp = new int[8], vSendSmlViewBitRateTmp = new int[8],
                vSendSubViewBitRateTmp = new int[8], vRecvMainViewBitRateTmp = new int[8],
                vRecvMainViewDecBitRateTmp = new int[8], vRecvSubViewBitRateTmp = new int[8],
                vRecvSubViewDecBitRateTmp = new int[8];

        translateRangeCntToPercent(mVSendBigViewBitRateRangeCnt, vSendBigViewBitRateTmp);
        logInternal("DoReport | vSendBigViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendBigViewBitRateTmp[0], vSendBigViewBitRateTmp[1],
                vSendBigViewBitRateTmp[2], vSendBigViewBitRateTmp[3],
                vSendBigViewBitRateTmp[4], vSendBigViewBitRateTmp[5],
                vSendBigViewBitRateTmp[6], vSendBigViewBitRateTmp[7]);

        translateRangeCntToPercent(mVSendSmlViewBitRateRangeCnt, vSendSmlViewBitRateTmp);
        logInternal("DoReport | vSendSmlViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSmlViewBitRateTmp[0], vSendSmlViewBitRateTmp[1],
                vSendSmlViewBitRateTmp[2], vSendSmlViewBitRateTmp[3],
                vSendSmlViewBitRateTmp[4], vSendSmlViewBitRateTmp[5],
                vSendSmlViewBitRateTmp[6], vSendSmlViewBitRateTmp[7]);

        translateRangeCntToPercent(mVSendSubViewBitRateRangeCnt, vSendSubViewBitRateTmp);
        logInternal("DoReport | vSendSubViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSubViewBitRateTmp[0], vSendSubViewBitRateTmp[1],
                vSendSubViewBitRateTmp[2], vSendSubViewBitRateTmp[3],
                vSendSubViewBitRateTmp[4], vSendSubViewBitRateTmp[5],
                vSendSubViewBitRateTmp[6], vSendSubViewBitRateTmp[7]);

        translateRangeCntToPercent(mVRecvMainViewBitRateRangeCnt, vRecvMainViewBitRateTmp);
        logInternal("DoReport | vRecvMainViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvMainViewBitRateTmp[0], vRecvMainViewBitRateTmp[1],
                vRecvMainViewBitRateTmp[2], vRecvMainViewBitRateTmp[3],
                vRecvMainViewBitRateTmp[4], vRecvMainViewBitRateTmp[5],
                vRecvMainViewBitRateTmp[6], vRecvMainViewBitRateTmp[7]);

        translateRangeCntToPercent(mVRecvMainViewDecBitRateRangeCnt, vRecvMainViewDecBitRateTmp);
        logInternal("DoReport | vRecvMainViewDecBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvMainViewDecBitRateTmp[0], vRecvMainViewDecBitRateTmp[1],
                vRecvMainViewDecBitRateTmp[2], vRecvMainViewDecBitRateTmp[3],
                vRecvMainViewDecBitRateTmp[4], vRecvMainViewDecBitRateTmp[5],
                vRecvMainViewDecBitRateTmp[6], vRecvMainViewDecBitRateTmp[7]);

        translateRangeCntToPercent(mVRecvSubViewBitRateRangeCnt, vRecvSubViewBitRateTmp);
        logInternal("DoReport | vRecvSubViewBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvSubViewBitRateTmp[0], vRecvSubViewBitRateTmp[1],
                vRecvSubViewBitRateTmp[2], vRecvSubViewBitRateTmp[3],
                vRecvSubViewBitRateTmp[4], vRecvSubViewBitRateTmp[5],
                vRecvSubViewBitRateTmp[6], vRecvSubViewBitRateTmp[7]);

        translateRangeCntToPercent(mVRecvSubViewDecBitRateRangeCnt, vRecvSubViewDecBitRateTmp);
        logInternal("DoReport | vRecvSubViewDecBitRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvSubViewDecBitRateTmp[0], vRecvSubViewDecBitRateTmp[1],
                vRecvSubViewDecBitRateTmp[2], vRecvSubViewDecBitRateTmp[3],
                vRecvSubViewDecBitRateTmp[4], vRecvSubViewDecBitRateTmp[5],
                vRecvSubViewDecBitRateTmp[6], vRecvSubViewDecBitRateTmp[7]);

        // Frame-rate temporaries, eight slots each to match their source histograms.
        int[] vSendBigViewEncFpsTmp = new int[8], vSendSmlViewEncFpsTmp = new int[8],
                vSendSubViewEncFpsTmp = new int[8], vRecvMainViewDecFpsTmp = new int[8],
                vRecvSubViewDecFpsTmp = new int[8];

        translateRangeCntToPercent(mVSendBigViewEncFpsRangeCnt, vSendBigViewEncFpsTmp);
        logInternal("DoReport | vSendBigViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendBigViewEncFpsTmp[0], vSendBigViewEncFpsTmp[1],
                vSendBigViewEncFpsTmp[2], vSendBigViewEncFpsTmp[3],
                vSendBigViewEncFpsTmp[4], vSendBigViewEncFpsTmp[5],
                vSendBigViewEncFpsTmp[6], vSendBigViewEncFpsTmp[7]);

        translateRangeCntToPercent(mVSendSmlViewEncFpsRangeCnt, vSendSmlViewEncFpsTmp);
        logInternal("DoReport | vSendSmlViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSmlViewEncFpsTmp[0], vSendSmlViewEncFpsTmp[1],
                vSendSmlViewEncFpsTmp[2], vSendSmlViewEncFpsTmp[3],
                vSendSmlViewEncFpsTmp[4], vSendSmlViewEncFpsTmp[5],
                vSendSmlViewEncFpsTmp[6], vSendSmlViewEncFpsTmp[7]);

        translateRangeCntToPercent(mVSendSubViewEncFpsRangeCnt, vSendSubViewEncFpsTmp);
        logInternal("DoReport | vSendSubViewEncFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vSendSubViewEncFpsTmp[0], vSendSubViewEncFpsTmp[1],
                vSendSubViewEncFpsTmp[2], vSendSubViewEncFpsTmp[3],
                vSendSubViewEncFpsTmp[4], vSendSubViewEncFpsTmp[5],
                vSendSubViewEncFpsTmp[6], vSendSubViewEncFpsTmp[7]);

        translateRangeCntToPercent(mVRecvMainViewDecFpsRangeCnt, vRecvMainViewDecFpsTmp);
        logInternal("DoReport | vRecvMainViewDecFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvMainViewDecFpsTmp[0], vRecvMainViewDecFpsTmp[1],
                vRecvMainViewDecFpsTmp[2], vRecvMainViewDecFpsTmp[3],
                vRecvMainViewDecFpsTmp[4], vRecvMainViewDecFpsTmp[5],
                vRecvMainViewDecFpsTmp[6], vRecvMainViewDecFpsTmp[7]);

        translateRangeCntToPercent(mVRecvSubViewDecFpsRangeCnt, vRecvSubViewDecFpsTmp);
        logInternal("DoReport | vRecvSubViewDecFps=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vRecvSubViewDecFpsTmp[0], vRecvSubViewDecFpsTmp[1],
                vRecvSubViewDecFpsTmp[2], vRecvSubViewDecFpsTmp[3],
                vRecvSubViewDecFpsTmp[4], vRecvSubViewDecFpsTmp[5],
                vRecvSubViewDecFpsTmp[6], vRecvSubViewDecFpsTmp[7]);

        // The encode-resolution temporary is filled and emitted like the others. Any slot whose
        // counter was never incremented comes out as 0.
        int[] vEncResolutionTmp = new int[8];
        translateRangeCntToPercent(mVEncResolutionRangeCnt, vEncResolutionTmp);
        logInternal("DoReport | vEncResolution=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vEncResolutionTmp[0], vEncResolutionTmp[1],
                vEncResolutionTmp[2], vEncResolutionTmp[3],
                vEncResolutionTmp[4], vEncResolutionTmp[5],
                vEncResolutionTmp[6], vEncResolutionTmp[7]);

        // The video-source temporaries are sized 7, so translateRangeCntToPercent and the emit
        // loop both cover seven slots.
        int[] mainVideoSrc = new int[7], subVideoSrc = new int[7];

        translateRangeCntToPercent(mVMainVideoSrc, mainVideoSrc);
        logInternal("DoReport | mainVideoSrc=[%d,%d,%d,%d,%d,%d,%d]", mainVideoSrc[0],
                mainVideoSrc[1], mainVideoSrc[2], mainVideoSrc[3], mainVideoSrc[4],
                mainVideoSrc[5], mainVideoSrc[6]);

        translateRangeCntToPercent(mVSubVideoSrc, subVideoSrc);
        logInternal("DoReport | mainVideoSrc=[%d,%d,%d,%d,%d,%d,%d]", subVideoSrc[0],
                subVideoSrc[1], subVideoSrc[2], subVideoSrc[3], subVideoSrc[4],
                subVideoSrc[5], subVideoSrc[6]);

        // The four-slot temporaries are paired with the four-slot emit loops further down.
        int[] sendMainViewCnt = new int[4];
        translateRangeCntToPercent(mVSendMainViewCntRangeCnt, sendMainViewCnt);
        logInternal("DoReport | sendMainViewCnt=[%d,%d,%d,%d]",
                sendMainViewCnt[0], sendMainViewCnt[1], sendMainViewCnt[2],
                sendMainViewCnt[3]);

        int[] recvJitterTmp = new int[4];
        translateRangeCntToPercent(mRecvJitter, recvJitterTmp);
        logInternal("DoReport | RecvJitter=[%d,%d,%d,%d]", recvJitterTmp[0], recvJitterTmp[1],
                recvJitterTmp[2], recvJitterTmp[3]);

        int[] subRecvJitterTmp = new int[4];
        translateRangeCntToPercent(mSubRecvJitter, subRecvJitterTmp);
        logInternal("DoReport | SubRecvJitter=[%d,%d,%d,%d]", subRecvJitterTmp[0], subRecvJitterTmp[1],
                subRecvJitterTmp[2], subRecvJitterTmp[3]);

        // Quality temporaries have five slots to match their histograms.
        int[] mainVideoQualityTmp = new int[5], subVideoQualityTmp = new int[5];
        translateRangeCntToPercent(mMainVideoQuality, mainVideoQualityTmp);
        logInternal("DoReport | MainVideoQuality=[%d,%d,%d,%d,%d]",
                mainVideoQualityTmp[0], mainVideoQualityTmp[1], mainVideoQualityTmp[2],
                mainVideoQualityTmp[3], mainVideoQualityTmp[4]);

        translateRangeCntToPercent(mSubVideoQuality, subVideoQualityTmp);
        logInternal("DoReport | SubVideoQuality=[%d,%d,%d,%d,%d]",
                subVideoQualityTmp[0], subVideoQualityTmp[1], subVideoQualityTmp[2],
                subVideoQualityTmp[3], subVideoQualityTmp[4]);

        int[] videoRecvLossRateTmp = new int[8];
        translateRangeCntToPercent(mVideoRecvLossRate, videoRecvLossRateTmp);
        logInternal("DoReport | VideoRecvLossRate=[%d,%d,%d,%d,%d,%d,%d,%d]",
                videoRecvLossRateTmp[0], videoRecvLossRateTmp[1], videoRecvLossRateTmp[2],
                videoRecvLossRateTmp[3], videoRecvLossRateTmp[4], videoRecvLossRateTmp[5],
                videoRecvLossRateTmp[6], videoRecvLossRateTmp[7]);

        int[] videoRendFrameIntervalTmp = new int[8];
        translateRangeCntToPercent(mVideoRendFrameIntervalRangeCnt, videoRendFrameIntervalTmp);
        logInternal("DoReport | VideoRendFrameIntervalRangeCnt=[%d,%d,%d,%d,%d,%d,%d,%d]",
                videoRendFrameIntervalTmp[0], videoRendFrameIntervalTmp[1], videoRendFrameIntervalTmp[2],
                videoRendFrameIntervalTmp[3], videoRendFrameIntervalTmp[4], videoRendFrameIntervalTmp[5],
                videoRendFrameIntervalTmp[6], videoRendFrameIntervalTmp[7]);

        int[] vFirstFrameLoadingTime = new int[8];
        translateRangeCntToPercent(mVFirstFrameLoadingRangeCnt, vFirstFrameLoadingTime);
        logInternal("DoReport | VideoFirstFrameLoadingRangeCnt=[%d,%d,%d,%d,%d,%d,%d,%d]",
                vFirstFrameLoadingTime[0], vFirstFrameLoadingTime[1], vFirstFrameLoadingTime[2],
                vFirstFrameLoadingTime[3], vFirstFrameLoadingTime[4], vFirstFrameLoadingTime[5],
                vFirstFrameLoadingTime[6], vFirstFrameLoadingTime[7]);

        // Identifier and environment fields are looked up at report time, so ip, network and
        // timestamp describe the moment of reporting rather than the start of recording.
        Map<String, String> map = new HashMap<>();

        map.put("uid", mReportInfo.mSelfUin);
        map.put("ip", SDKNetworkUtil.getLocalIPAddress());
        map.put("network", String.valueOf(SDKNetworkUtil.getNetworkType(InternalApplication.get().getContext())));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("client_version", String.valueOf(AppUtil.getVersionCode(InternalApplication.get().getContext())));
        map.put("terminate_type", String.valueOf(EduAVReport.TerminateType.Android.value()));
        map.put("course_id", mReportInfo.mRequestInfo.mCourseId);
        map.put("term_id", mReportInfo.mRequestInfo.mTermId);
        map.put("lesson_id", String.valueOf(mReportInfo.mRequestInfo.mLessonId));
        map.put("room_id", String.valueOf(mReportInfo.mRoomId));
        map.put("enter_room_time", String.valueOf(mEnterRoomTimestamp));
        map.put("leave_room_time", String.valueOf(mLeaveRoomTimestamp));

        // The key carries the bucket index as a suffix and the value repeats it. For example,
        // index 3 yields exit_before_recv_first_frame_interval3 with value 3.
        if (mExitBeforeRecvFirstFrameIntervalCnt != 0) {
            map.put("exit_before_recv_first_frame_interval" + mExitBeforeRecvFirstFrameIntervalCnt, String.valueOf(mExitBeforeRecvFirstFrameIntervalCnt));
        }

        long cameraDur = 0, mainCameraDur = 0, screenSharedDur = 0,
                mediaFileDur = 0, pptDur = 0;
        // Elapsed milliseconds since startRecord, computed once and shared by the duration fields
        // here and the rates in reportK12VideQuality.
        long dur = System.currentTimeMillis() - mVideoStartTimestamp;
        // k12 统计总是使用整段录制时长，与视频源类型无关
        if (mCurrRecordVideoSrcType == 1) {
            // Source type 1 reports under camera_on_duration, 2 under screen_share_on_duration and
            // 3 under media_file_on_duration. Any other type leaves all three at 0 while
            // mainCameraDur still gets the full duration.
            cameraDur = dur;
            mainCameraDur = dur;
        } else if (mCurrRecordVideoSrcType == 2) {
            screenSharedDur = dur;
            mainCameraDur = dur;
        } else if (mCurrRecordVideoSrcType == 3) {
            mediaFileDur = dur;
            mainCameraDur = dur;
        } else {
            mainCameraDur = dur;
        }

        EduLog.i("EduAVReport", "Recv Video Duration: Camera-[%d], ScreenShare-[%d], MediaFile-[%d], PPT-[%d].",
                cameraDur, screenSharedDur, mediaFileDur, pptDur);
        // The duration fields are written as decimal milliseconds.
        map.put("camera_on_duration", String.valueOf(cameraDur));
        map.put("screen_share_on_duration", String.valueOf(screenSharedDur));
        map.put("media_file_on_duration", String.valueOf(mediaFileDur));
        map.put("ppt_on_duration", String.valueOf(pptDur));

        // Eight-slot room histograms become keys with suffixes 1 to 8.
        for (int i = 0; i < 8; i++) {
            SetReportValue(map, "av_send_bit_rate", i, avSendBitRateTmp[i]);
            SetReportValue(map, "av_recv_bit_rate", i, avRecvBitRateTmp[i]);
            SetReportValue(map, "av_send_loss_pack_rate", i, avSendLossRateTmp[i]);
            SetReportValue(map, "av_recv_loss_pack_rate", i, avRecvLossRateTmp[i]);
            SetReportValue(map, "av_send_loss_pack_mode", i, avSendLossModelTmp[i]);
            SetReportValue(map, "av_recv_loss_pack_mode", i, avRecvLossModelTmp[i]);
        }

        // The video histograms share one loop because all have eight slots. The key prefix is the
        // only link between a report field and its temporary, so a changed prefix silently renames
        // the field.
        for (int i = 0; i < 8; i++) {
            SetReportValue(map, "v_send_bit_mbv_rate", i, vSendBigViewBitRateTmp[i]);
            SetReportValue(map, "v_send_bit_bsm_rate", i, vSendSmlViewBitRateTmp[i]);
            SetReportValue(map, "v_send_bit_sv_rate", i, vSendSubViewBitRateTmp[i]);

            SetReportValue(map, "v_recv_mv_bit_rate", i, vRecvMainViewBitRateTmp[i]);
            SetReportValue(map, "v_recv_mvd_bit_rate", i, vRecvMainViewDecBitRateTmp[i]);
            SetReportValue(map, "v_recv_sv_bit_rate", i, vRecvSubViewBitRateTmp[i]);
            SetReportValue(map, "v_recv_sdv_bit_rate", i, vRecvSubViewDecBitRateTmp[i]);
            SetReportValue(map, "v_recv_loss_pack_rate", i, videoRecvLossRateTmp[i]);

            SetReportValue(map, "v_send_big_veframe_rate", i, vSendBigViewEncFpsTmp[i]);
            SetReportValue(map, "v_send_sml_veframe_rate", i, vSendSmlViewEncFpsTmp[i]);
            SetReportValue(map, "v_send_sub_veframe_rate", i, vSendSubViewEncFpsTmp[i]);

            SetReportValue(map, "v_recv_mvd_frame_rate", i, vRecvMainViewDecFpsTmp[i]);
            SetReportValue(map, "v_recv_svd_frame_rate", i, vRecvSubViewDecFpsTmp[i]);

            SetReportValue(map, "v_encode_solution", i, vEncResolutionTmp[i]);

            SetReportValue(map, "video_rend_frame_interval", i, videoRendFrameIntervalTmp[i]);
            SetReportValue(map, "video_first_frame_interval", i, vFirstFrameLoadingTime[i]);
        }

        // Four-slot arrays use suffixes 1 to 4. The main jitter is emitted under the v_jitter
        // prefix, not recv_jitter.
        for (int i = 0; i < 4; i++) {
            SetReportValue(map, "v_send_main_view_count", i, sendMainViewCnt[i]);
            SetReportValue(map, "v_jitter", i, recvJitterTmp[i]);
        }

        for (int i = 0; i < 4; i++) {
            SetReportValue(map, "sub_recv_jitter", i, subRecvJitterTmp[i]);
        }

        // Five-slot quality shares use suffixes 1 to 5.
        for (int i = 0; i < 5; i++) {
            SetReportValue(map, "main_video_quality", i, mainVideoQualityTmp[i]);
        }

        for (int i = 0; i < 5; i++) {
            SetReportValue(map, "sub_video_quality", i, subVideoQualityTmp[i]);
        }

        // Seven-slot source shares use suffixes 1 to 7.
        for (int i = 0; i < 7; i++) {
            SetReportValue(map, "main_video_src", i, mainVideoSrc[i]);
            SetReportValue(map, "sub_video_src", i, subVideoSrc[i]);
        }

        EduLog.i("EduAVReport", "doReport - QualityReport.");
        EduLog.i(TAG, "移动端卡时间占比, 上报帧间隔");
        // audio_video_quality_report
        if (null != mReport) {
            mReport.reportCustomData("audio_video_quality_report", true, -1L, map, true);
        }

        // mainCameraDur equals dur for every source type, so the frame-quality event is skipped
        // only when the elapsed time is zero or negative.
        reportK12VideQuality(mainCameraDur);
    }
}
