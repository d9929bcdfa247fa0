/*
 * Activity that hosts a lapp in a CourseLAppView and can be started for a given URI.
 */
package com.tencent.edu.course.lapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.lapp.AbstractLAppBrand;
import com.tencent.edu.lapp.LAppView;

public class LAppRuntimeActivity extends AbstractLAppBrand {

    public static void startLApp(Context context, Uri uri) {
        Intent intent = new Intent(context, LAppRuntimeActivity.class);
        // The URI rides in the intent's data field, and no intent flags are set.
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected LAppView onCreateLAppView() {
        return new CourseLAppView(this);
    }

}
