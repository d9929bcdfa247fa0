/*
 * Defines the contract for asking a server whether stored configs are out of date. A subclass
 * receives every id with its current version and reports the outcome through the registered
 * listener, either as a list of update nodes or as an error code.
 */
package com.tencent.edu.kernel.csc.data;

import java.util.List;
import java.util.Map;

public abstract class CSCUpdateChecker {
    /**
     * May be null; the subclass checks it before each callback.
     */
    protected OnCSCUpdateCheckListener mCheckListener;

    public void setCheckListener(OnCSCUpdateCheckListener listener) {
        this.mCheckListener = listener;
    }

    /**
     * 查询配置更新
     *
     * @param cscIdVersionMap 所有配置config的id和version
     */
    public abstract void checkUpdate(Map<String, Integer> cscIdVersionMap);

    public interface OnCSCUpdateCheckListener {
        void onCheckResult(List<CSCUpdateNode> list);

        void onCheckFailed(int errorCode);
    }

    /**
     * Describes one available update. mContent is either a URL or inline content, as marked by
     * mContentType; mMD5 accompanies URL content.
     */
    public static class CSCUpdateNode {
        public String mId;
        public int mVersion;
        public String mContent;
        public Type mContentType;
        public String mMD5;

        public CSCUpdateNode(String id, int version) {
            mId = id;
            mVersion = version;
        }

        public enum Type {
            Url,
            Content
        }
    }
}
