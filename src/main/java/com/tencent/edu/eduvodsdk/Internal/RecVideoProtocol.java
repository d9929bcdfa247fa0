package com.tencent.edu.eduvodsdk.Internal;

import java.util.List;

/**
 * 记录视频协议
 */

public interface RecVideoProtocol {

    /**
     * 获取单个记录视频
     *
     * @param termId termId
     * @param fileId file id
     * @param cb     cb
     */
    void getSingleRecVideo(int termId, String fileId, IGetSingleRecVideoCallback cb);

    /**
     * 获取多个记录视频
     *
     * @param termId  term id
     * @param fileIds a list of file id
     * @param cb      cb
     */
    void getPatchRecVideo(int termId, List<Long> fileIds, IGetPatchRecVideoCallback cb);

    /**
     * 获取单个记录视频回调
     */
    interface IGetSingleRecVideoCallback {
        /**
         * on complete
         *
         * @param errCode     errorCode
         * @param errMsg      error message
         * @param recVideoInfo info
         */
        void onComplete(int errCode, String errMsg, RecVideoInfo recVideoInfo);
    }

    /**
     * 获取多个记录视频回调
     */
    interface IGetPatchRecVideoCallback {
        /**
         * on complete
         *
         * @param errCode     errorCode
         * @param errMsg      error message
         * @param recVideoInfo info
         */
        void onComplete(int errCode, String errMsg, PatchRecVideoInfo recVideoInfo);
    }
}
