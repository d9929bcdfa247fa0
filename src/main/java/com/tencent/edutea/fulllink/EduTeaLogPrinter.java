/*
 * Adapts the ILogPrinter interface onto LogUtils. Each method passes its tag, message and optional
 * throwable straight to the LogUtils call of the same level, then returns 0.
 */
package com.tencent.edutea.fulllink;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.utils.ILogPrinter;

public class EduTeaLogPrinter implements ILogPrinter
{

    @Override
    public int d(String tag, String msg)
    {
        LogUtils.d(tag,msg);
        // Nothing from LogUtils is passed back; every method here returns 0 whatever the logging
        // call did.
        return 0;
    }

    @Override
    public int e(String tag, String msg)
    {
        LogUtils.e(tag,msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg)
    {
        LogUtils.i(tag,msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg)
    {
        LogUtils.w(tag,msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable throwable)
    {
        LogUtils.d(tag,msg,throwable);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable throwable)
    {
        LogUtils.e(tag,msg,throwable);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable throwable)
    {
        LogUtils.i(tag,msg,throwable);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable throwable)
    {
        LogUtils.w(tag,msg,throwable);
        return 0;
    }

}
