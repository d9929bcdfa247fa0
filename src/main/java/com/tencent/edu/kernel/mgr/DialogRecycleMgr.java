/*
 * Keeps at most one dialog per activity and cancels it when it is replaced or removed, so it is
 * not left showing. Entries stay in the map until remove is called for that activity.
 */
package com.tencent.edu.kernel.mgr;

import android.app.Dialog;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.commonview.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DialogRecycleMgr extends AppMgrBase {
    private Map<BaseActivity, Dialog> mDialogRecycleMap = new HashMap<BaseActivity, Dialog>();

    public static DialogRecycleMgr getInstance() {
        return getAppCore().getAppMgr(DialogRecycleMgr.class);
    }
    public void add(BaseActivity activity, Dialog dialog) {
        if (null == activity) {
            return;
        }
        // Removing first cancels a dialog already showing for this activity before the new one is
        // stored.
        remove(activity);
        mDialogRecycleMap.put(activity, dialog);
    }

    public void remove(BaseActivity activity) {
        if (null == activity) {
            return;
        }
        Dialog dialog = mDialogRecycleMap.get(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        mDialogRecycleMap.remove(activity);
    }

    @Override
    protected void onTerminate() {

    }
}
