/*
 * Holds process-wide dependencies for the live SDK in a lazily created singleton. The host sets
 * the report sink, the network protocol, the config query service and the Context, and internal
 * code such as HandUpRoleParamMgr reads them back. Each getter returns null until its setter has
 * been called, and the fields are plain, unsynchronized references.
 */
package com.tencent.edulivesdk.internal;

import android.content.Context;

import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;

public class InternalApplication {

    private static class EduLiveInferHolder {
        private static InternalApplication instance = new InternalApplication();
    }

    public static InternalApplication get() {
        return EduLiveInferHolder.instance;
    }

    private IEduLiveReport mReport;
    private IWnsProtocol mWns;
    private IQueryConfigInfo mCSC;
    private Context mContext;

    public IQueryConfigInfo getCSCImpl() {
        return mCSC;
    }

    public Context getContext() {
        return mContext;
    }

    public IEduLiveReport getReport() {
        return mReport;
    }

    public void setReport(IEduLiveReport report) {
        mReport = report;
    }

    public IWnsProtocol getWns() {
        return mWns;
    }

    public void setWns(IWnsProtocol wns) {
        mWns = wns;
    }

    public void setCSC(IQueryConfigInfo cscConfigInfo) {
        mCSC = cscConfigInfo;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Both of these methods return fixed values, whatever state has been stored.
     */
    public String getSelfUin() {
        return "";
    }

    public boolean isLogin() {
        return true;
    }
}
