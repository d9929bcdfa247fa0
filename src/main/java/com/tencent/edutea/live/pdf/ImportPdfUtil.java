/*
 * Holds one pending PDF URI between app launch and saving. setIntent stores the data URI of a view
 * intent in a shared static field, and savePDFIfNeed later copies that URI into the PDF cache on
 * the file thread. On success it shows a centred toast on the UI thread and broadcasts an
 * ImportPdfItem event with the cached path. The stored URI is cleared after every save attempt, so
 * setIntent must run before savePDFIfNeed for anything to be saved.
 */
package com.tencent.edutea.live.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class ImportPdfUtil {
    private static final String TAG = "ImportPdfUtil";
    /**
     * Volatile because it is written on the caller's thread but read and cleared on the file
     * thread.
     */
    private static volatile Uri mUri = null;

    public static void savePDFIfNeed(final Context context) {
        if (mUri == null) {
            return;
        }

        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // mUri is read when the task runs, not when it was posted, so a newer setIntent
                // call made before then changes which file is saved.
                String filePath = PDFFileUtil.getInstance().saveToPDFCachePath(context, mUri);
                if (!TextUtils.isEmpty(filePath)) {
                    showSaveSuccessToast();
                    ImportPdfItem item = new ImportPdfItem(filePath);
                    EventMgr.getInstance().notify("ev_tea_live_pdf_import_success", item);
                }
                EduLog.i(TAG, filePath);
                // Cleared even when the copy failed, so the same URI is not retried on the next
                // call.
                mUri = null;
            }
        });
    }

    public static void setIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents with any other action leave a previously stored URI unchanged.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            mUri = intent.getData();
        }
    }

    private static void showSaveSuccessToast() {
        // Toasts must be shown on the UI thread, and this is called from the file-thread task.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(AppRunTime.getApplicationContext());
                View view = LayoutInflater.from(AppRunTime.getApplicationContext())
                        .inflate(R.layout.view_tea_live_success_toast, null);
                TextView textView = view.findViewById(R.id.tv_msg);
                textView.setText("PDF导入成功");
                ImageView imageView = view.findViewById(R.id.imv_icon);
                imageView.setImageResource(R.drawable.icon_toast_success);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
