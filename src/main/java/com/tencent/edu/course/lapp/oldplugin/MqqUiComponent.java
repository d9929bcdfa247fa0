package com.tencent.edu.course.lapp.oldplugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

/**
 * The "ui" API of pages written for the mqq bridge: opening a page in a new web view and
 * closing the current one.
 */
public class MqqUiComponent extends ExportedComponent {

    public MqqUiComponent() {
        super("ui");
    }

    /**
     * Opens params.url (titled params.title) in a new web page screen.
     */
    @Exported("openUrl")
    public void openUrl(ILappContext context, IExportedMap params, IFunction success, IFunction error) {
        Activity activity = context.getActivity();
        String url = params != null ? params.getString("url", "") : "";
        if (activity == null || TextUtils.isEmpty(url)) {
            FuncUtil.invoke(error);
            return;
        }
        Intent intent = new Intent(activity, WebOpenUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", params.getString("title", ""));
        activity.startActivity(intent);
        FuncUtil.invoke(success);
    }

    @Exported("popBack")
    public void popBack(ILappContext context) {
        Activity activity = context.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Exported("closeWebViews")
    public void closeWebViews(ILappContext context) {
        popBack(context);
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }
}
