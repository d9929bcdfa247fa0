package com.tencent.edu.module.previewstudymaterials;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.io.Closeable;

/**
 * JS plugin of the course pages: shows a study material's preview page in the material preview
 * screen.
 */
public class PreviewStudyMaterialsWebPlugin implements Closeable {

    /**
     * params: url of the material's preview, name shown as the title.
     */
    @Exported("previewStudyMaterials")
    public void previewStudyMaterials(ILappContext context, IExportedMap params, IFunction success, IFunction error) {
        Activity activity = context.getActivity();
        String url = params != null ? params.getString("url", "") : "";
        if (activity == null || TextUtils.isEmpty(url)) {
            FuncUtil.invoke(error);
            return;
        }
        Intent intent = new Intent(activity, PreviewStudyMaterialsWebActivity.class);
        intent.putExtra(WebOpenUrlActivity.KEY_URL, url);
        intent.putExtra(WebOpenUrlActivity.KEY_TITLE, params.getString("name", ""));
        activity.startActivity(intent);
        FuncUtil.invoke(success);
    }

    @Override
    public void close() {
    }
}
