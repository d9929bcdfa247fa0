/*
 * Exposes two demo bridge methods that answer with success or failure depending on a numeric code
 * parameter. test2 answers once and synchronously. With code 0, test1 instead schedules a
 * repeating task on the UI handler that sends several success results over time, so one success
 * callback fires many times and complete arrives between them.
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

import java.util.concurrent.atomic.AtomicInteger;

public class TestModule extends ExportedComponent {
    public TestModule() {
        super("Test");
    }

    @Exported("test1")
    public void test1(IExportedMap params, final IFunction complete) {
        // Counter shared across runs of the posted task; an atomic holder is used because the
        // anonymous Runnable can only capture effectively final locals.
        final AtomicInteger mInteger = new AtomicInteger(0);
        long code = params.getLong("code", 0);
        if (code == 0) {
            final IFunction successCallback = params.getFunction("success");
            final JSONExportedMap result = new JSONExportedMap();
            EduFramework.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int ok = mInteger.incrementAndGet();
                    // complete fires on the fifth tick, before that tick's result is sent, and the
                    // ticks continue afterwards.
                    if (ok == 5) {
                        complete.invoke();
                    }
                    // The same map is reused, so each tick overwrites result, e.g. "<id>@ok=3" on
                    // the third tick.
                    result.put("result", successCallback.getId() + "@ok=" + ok);
                    successCallback.invoke(result);
                    // The first run comes after 1 ms and each repost 2000 ms later; ok runs from 1
                    // to 10, so success fires ten times over about 18 seconds.
                    if (ok < 10) {
                        EduFramework.getUiHandler().postDelayed(this, 2000);
                    }
                }
            }, 1);
        } else {
            IFunction failCallback = params.getFunction("fail");
            IExportedMap failMap = new JSONExportedMap();
            failMap.put("code", code);
            failMap.put("message", "fail(" + code + ")");
            failCallback.invoke(failMap);
            complete.invoke();
        }
    }

    @Exported("test2")
    public void test2(IExportedMap params, IFunction complete) {
        int code = params.getInt("code", 0);
        if (code == 0) {
            IFunction successCallback = params.getFunction("success");
            JSONExportedMap successMap = new JSONExportedMap();
            successMap.put("result", "ok");
            successCallback.invoke(successMap);
        } else {
            IFunction failCallback = params.getFunction("fail");
            JSONExportedMap failMap = new JSONExportedMap();
            failMap.put("code", code);
            failMap.put("message", "fail(" + code + ")");
            failCallback.invoke(failMap);
        }
        complete.invoke();
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }
}
