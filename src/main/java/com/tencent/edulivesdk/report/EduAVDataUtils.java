package com.tencent.edulivesdk.report;

/**
 * Puts quality samples into the report's distribution buckets. Each bucket table lists the
 * exclusive upper bounds of the buckets before the last, which takes everything above. A negative
 * sample is no measurement: it gets the index one past the last bucket, which the report drops.
 * Loss rates and loss models are in hundredths of a percent, as the SDK gives them.
 */
class EduAVDataUtils {

    private static final long[] ROOM_KBPS = {100, 200, 400, 600, 800, 1000, 1500};
    private static final long[] VIDEO_KBPS = {50, 100, 200, 300, 500, 800, 1200};
    private static final long[] LOSS_RATE = {1, 100, 300, 500, 1000, 2000, 5000};
    private static final long[] LOSS_MODEL = {100, 200, 300, 400, 500, 600, 700};
    private static final long[] RTT_MS = {50, 100, 200, 300, 500, 800, 1200};
    private static final long[] LOADING_SECONDS = {1, 2, 3, 5, 8, 10, 15};
    private static final long[] FREE_COUNT = {1, 2, 3, 4, 5, 6, 7};
    /** Frame rates are given in tenths of a frame per second. */
    private static final long[] FPS_10 = {50, 100, 150, 200, 250, 300, 350};
    private static final long[] QUALITY = {20, 40, 60, 80};
    private static final long[] JITTER_MS = {50, 100, 200};
    private static final long[] FRAME_INTERVAL_MS = {50, 100, 200, 300, 500, 1000, 2000};

    private static int index(long value, long[] upperBounds) {
        if (value < 0) {
            return upperBounds.length + 1;
        }
        for (int i = 0; i < upperBounds.length; i++) {
            if (value < upperBounds[i]) {
                return i;
            }
        }
        return upperBounds.length;
    }

    static int calcRoomSendKbpsIndex(int kbps) {
        return index(kbps, ROOM_KBPS);
    }

    static int calcRoomRecvKbpsIndex(int kbps) {
        return index(kbps, ROOM_KBPS);
    }

    static int calcRoomLossRateIndex(int lossRate) {
        return index(lossRate, LOSS_RATE);
    }

    static int calcRoomLossModelIndex(int lossModel) {
        return index(lossModel, LOSS_MODEL);
    }

    static int calcRoomRTTIndex(int rtt) {
        return index(rtt, RTT_MS);
    }

    static int calcVideoSendKbpsIndex(int kbps) {
        return index(kbps, VIDEO_KBPS);
    }

    static int calcVideoRecvKbpsIndex(int kbps) {
        return index(kbps, VIDEO_KBPS);
    }

    static int calcFreeCntIndex(int count) {
        return index(count, FREE_COUNT);
    }

    static int calcViewFpsIndex(int fps10) {
        return index(fps10, FPS_10);
    }

    static int calcVideoLoadingDurationIndex(long seconds) {
        return index(seconds, LOADING_SECONDS);
    }

    static int calcVideoLoadingWhenClosingDurationIndex(long seconds) {
        return index(seconds, LOADING_SECONDS);
    }

    static int calcQualityIndex(int quality) {
        return index(quality, QUALITY);
    }

    static int calcRecvJiiterIndex(int jitter) {
        return index(jitter, JITTER_MS);
    }

    static int calcFrameIntervalIndex(long intervalMs) {
        return index(intervalMs, FRAME_INTERVAL_MS);
    }
}
