/*
 * Exposes two functions to the lapp runtime under their @Exported names. Both act only when the
 * hosting activity is a TeacherAgencyPageActivity. One reports the action bar height in dp through
 * a callback, and the other passes a cover height from the page to the activity. close has nothing
 * to release.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;

import java.io.Closeable;

/**
 * @breif 包含TeacherAgencyPageActivity的接口类
 */
public class TeacherAgencyPagePlugin implements Closeable {
    @Exported(value = "getActionbarHeightDp")
    public static void getActionbarHeightDp(ILappContext context, IExportedMap param,
                                            IFunction cb) {
        Activity activity = context.getActivity();
        // Under any other activity the function returns without calling cb, so the caller gets no
        // reply.
        if (!(activity instanceof TeacherAgencyPageActivity)) {
            return;
        }
        int actionBarHeightPx = ((TeacherAgencyPageActivity)activity).getActionbarHeightPx();
        // The height is added to the caller's own param map, and that whole map is sent back as a
        // string.
        param.put("actionbarHeightDp", PixelUtil.px2dp(actionBarHeightPx));
        cb.invoke(param.toString());
    }

    @Exported(value = "setCoverImageHeight")
    public static void setCoverImageHeight(ILappContext context,  IExportedMap param) {
        Activity activity = context.getActivity();
        if (!(activity instanceof TeacherAgencyPageActivity)) {
            return;
        }
        TeacherAgencyPageActivity paTeacherPage = (TeacherAgencyPageActivity)activity;
        // A missing "height" key gives 0, which is still forwarded to the activity.
        int imageHeightDp = param.getInt("height", 0);
        paTeacherPage.setCoverImageHeight(imageHeightDp);
    }

    @Override
    public void close() {

    }
}
