/*
 * Sends start, success and error monitoring events for four live-class operations through
 * FullLinkReportController.reportMonitor. Each nested class fixes a command and sub-command pair
 * and reports under the shared ClassRoom module. Its three methods differ only in the stage string
 * and in whether an error code and message are filled. The id, a room id or a request id, is sent
 * as text in the same argument slot each time.
 */
package com.tencent.edutea.live;

import com.tencent.edutea.fulllink.FullLinkReportController;

public class LiveMonitor {

    /**
     * Module shared by every nested group; the three stage values go in the tenth argument of each
     * report.
     */
    private static final String MODULE = "ClassRoom";
    private static final String START = "start";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";

    public static class StuList {
        private final static String  CMD     = "0x6ff";
        private final static String  SUB_CMD = "0x510";

        public static void requestStart(long roomId) {
            // Argument order: module, command, sub-command, error code and message (0 and empty
            // outside the error stage), a fixed 0 and empty string, the room id as text, an empty
            // string, the stage, and a final empty string.
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(roomId), "", START, "");
        }

        public static void requestSuccess(long roomId) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(roomId), "", SUCCESS, "");
        }

        public static void requestError(long roomId, int errCode, String errMsg) {
            // Only the error stage fills errCode and errMsg; every other argument matches the
            // start and success calls.
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    errCode, errMsg, 0, "", String.valueOf(roomId), "", ERROR, "");
        }
    }

    public static class HandsUp {
        private final static String CMD = "0x3aa";
        private final static String SUB_CMD = "0x1";

        public static void requestStart(long roomId, int invitationType) {
            // invitationType 4 suppresses all three HandsUp reports alike, so no start is sent
            // without its outcome and no outcome without its start.
            if (invitationType == 4) return;
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(roomId), "", START, "");
        }

        public static void requestSuccess(long roomId, int invitationType) {
            if (invitationType == 4) return;
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(roomId), "", SUCCESS, "");
        }

        public static void requestError(long roomId, int invitationType, int errCode, String errMsg) {
            if (invitationType == 4) return;
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    errCode, errMsg, 0, "", String.valueOf(roomId), "", ERROR, "");
        }
    }

    public static class AttendClass {
        /**
         * Same layout as HandsUp with a different command, and without the invitation-type filter.
         */
        private final static String CMD = "0x3ab";
        private final static String SUB_CMD = "0x1";

        public static void requestStart(long roomId) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(roomId), "", START, "");
        }

        public static void requestSuccess(long roomId) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(roomId), "", SUCCESS, "");
        }

        public static void requestError(long roomId, int errCode, String errMsg) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    errCode, errMsg, 0, "", String.valueOf(roomId), "", ERROR, "");
        }
    }

    public static class AVUp {
        /**
         * Reported under text names rather than hex codes.
         */
        private final static String CMD     = "AVUp";
        private final static String SUB_CMD = "AVUp";

        /**
         * The request id, not a room id, fills the id slot, so the start, success and error
         * reports of one request share it.
         */
        public static void requestStart(int requestId) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(requestId), "", START, "");
        }

        public static void requestSuccess(int requestId) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    0, "", 0, "", String.valueOf(requestId), "", SUCCESS, "");
        }

        public static void requestError(int requestId, int errCode, String errMsg) {
            FullLinkReportController.reportMonitor(MODULE, CMD, SUB_CMD,
                    errCode, errMsg, 0, "", String.valueOf(requestId), "", ERROR, "");
        }
    }
}
