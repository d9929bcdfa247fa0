package com.tencent.edu.module.rate;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app store the rating prompt can open: its name, icon, package and the intent that opens this app's page
 * in it.
 */
public class APPInfo {
    private String mName;
    private Drawable mIconDrawable;
    private String mPackageName;
    private Intent mIntent;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        mIconDrawable = iconDrawable;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }
}
