/*
 * Exposes an account module to lapp scripts under the name "NativeAccount" with getAccountInfo and
 * getCookie. Each invokes its callback once with the string form of a newly created
 * JSONExportedMap into which nothing is put.
 */
package com.tencent.edu.course.lapp.modules;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class AccountComponent extends ExportedComponent {
    private static final String TAG = "AccountComponent";

    public AccountComponent() {
        super("NativeAccount");
    }

    @Exported("getAccountInfo")
    public void getAccountInfo(String param, IFunction callback) {
        EduFramework.getAccountManager();
        IExportedMap data = new JSONExportedMap();

        callback.invoke(data.toString());
    }

    @Exported("getCookie")
    public void getCookie(String param, IFunction calback) {
        IExportedMap data = new JSONExportedMap();
        calback.invoke(data.toString());
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }

}
