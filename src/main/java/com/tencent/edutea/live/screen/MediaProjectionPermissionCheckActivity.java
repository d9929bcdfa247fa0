/*
 * Asks the system for screen-capture consent and returns the outcome to the caller. onCreate reads
 * the ResultReceiver extra and launches the capture intent. onActivityResult stores the code and
 * data, then finishes. onDestroy sends them as the result code plus a bundle under
 * KEY_RESULT_INTENT.
 */
package com.tencent.edutea.live.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

public class MediaProjectionPermissionCheckActivity extends Activity {

    static final public String KEY_PERMISSION_GRANT_CALLBACK = "PermissionGrantCallback";

    static final public String KEY_RESULT_INTENT = "ResultIntent";

    private ResultReceiver mPermissionCallback;

    /**
     * Boxed so that null means no projection result arrived; onDestroy then sends nothing, for
     * example if the activity is destroyed before the consent dialog answers.
     */
    private Integer mResultCode;

    private Intent mResultData;

    private static final String TAG = "PermissionGrantActivity";

    static final public int REQUEST_MEDIA_PROJECTION = 31;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_MEDIA_PROJECTION == requestCode) {
            mResultCode = resultCode;
            mResultData = data;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing here leads to onDestroy, which is where the stored result is delivered.
        this.finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        ResultReceiver resultReceiver = intent.getParcelableExtra(KEY_PERMISSION_GRANT_CALLBACK);
        if (null != resultReceiver) {
            mPermissionCallback = resultReceiver;
        }

        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPermissionCallback != null && mResultCode != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_RESULT_INTENT, mResultData);
            mPermissionCallback.send(mResultCode, bundle);
        }
    }
}
