/*
 * Holds the process-wide hooks that the rest of the SDK reads: a protocol for fetching
 * recorded-video info, a playback report listener, and a hard-code config listener. Callers
 * register implementations through the setters, and other classes read them through the getters;
 * for example, RecVideoRequest reads the protocol when it is constructed. Each slot stays null
 * until it is set, so readers must handle null.
 */
package com.tencent.edu.eduvodsdk.Internal;

/**
 * 内部使用
 */
public class InternalApplication {
    /**
     * Null until setRecVideoProtocol is called; RecVideoRequest copies this value at construction,
     * so setting it later does not affect requests that already exist.
     */
    private RecVideoProtocol mRecVideoProtocol;
    private IRecVideoReportListener mRecVideoReportListener;
    private IHardCodeConfigListener mHardCodeConfigListener;

    /**
     * 获取单例
     *
     * @return InternalApplication
     */
    public static InternalApplication get() {
        // The nested holder class is only loaded on the first call, so the single instance is
        // created lazily, and class initialization makes that creation thread-safe without
        // locking.
        return EduVodInferHolder.instance;
    }

    private static class EduVodInferHolder {
        private static InternalApplication instance = new InternalApplication();
    }

    /**
     * 获取硬编码回调
     *
     * @return IHardCodeConfigListener
     */
    public IHardCodeConfigListener getHardCodeConfigListener() {
        return mHardCodeConfigListener;
    }

    /**
     * 获取回放视频协议
     *
     * @return RecVideoProtocol
     */
    public RecVideoProtocol getRecVideoProtocol() {
        return mRecVideoProtocol;
    }

    /**
     * 获取回放视频上报回调
     *
     * @return IRecVideoReportListener
     */
    public IRecVideoReportListener getRecVideoReportListener() {
        return mRecVideoReportListener;
    }

    /**
     * 设置硬编码回调
     *
     * @param hardCodeConfigListener IHardCodeConfigListener
     */
    public void setHardCodeConfigListener(IHardCodeConfigListener hardCodeConfigListener) {
        mHardCodeConfigListener = hardCodeConfigListener;
    }

    /**
     * 设置回放视频协议
     *
     * @param recVideoProtocol RecVideoProtocol
     */
    public void setRecVideoProtocol(RecVideoProtocol recVideoProtocol) {
        mRecVideoProtocol = recVideoProtocol;
    }

    /**
     * 设置回放视频上报回调
     *
     * @param recVideoReportListener IRecVideoReportListener
     */
    public void setRecVieoReportListener(IRecVideoReportListener recVideoReportListener) {
        // The method name is spelled as shown, so callers must use this exact name.
        mRecVideoReportListener = recVideoReportListener;
    }
}
