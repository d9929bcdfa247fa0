/*
 * Lets a mini app show a toast message through the framework's toast helper, then reports
 * completion.
 */
package com.tencent.edu.lapp.modules;

import android.text.TextUtils;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

public class UiModule extends ExportedComponent {
    public UiModule() {
        super("Ui");
    }

    @Exported("showTips")
    public void showTips(IExportedMap params, IFunction complete) {
        String text = params.getString("text", null);
        // Null or empty text shows nothing, but completion is still reported.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToast(text);
        }
        FuncUtil.invoke(complete);
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }
}
