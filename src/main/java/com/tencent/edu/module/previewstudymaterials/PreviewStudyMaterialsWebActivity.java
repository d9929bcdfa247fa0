package com.tencent.edu.module.previewstudymaterials;

import android.content.Context;
import android.content.Intent;

import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

/**
 * The web screen that shows the preview page of a course material, titled with the file name.
 */
public class PreviewStudyMaterialsWebActivity extends WebOpenUrlActivity {

    public static void startPreviewStudyMaterialsWebActivity(Context context, MaterialTaskInfo info) {
        Intent intent = new Intent(context, PreviewStudyMaterialsWebActivity.class);
        intent.putExtra(KEY_URL, info.filepreviewurl);
        intent.putExtra(KEY_TITLE, info.filename);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
