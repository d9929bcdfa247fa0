/*
 * Holds the app's single download manager, built with the application context when the framework
 * calls onCreate; getDownloadManager looks the component up through EduFramework and returns that
 * manager, which is null until onCreate has run.
 */
package com.tencent.edu.download;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class EduDownloadFactory extends PersistentAppComponent {

    private IEduDownloadManager mDownloadManager;

    public static IEduDownloadManager getDownloadManager() {
        return getInstance().mDownloadManager;
    }

    private static EduDownloadFactory getInstance() {
        return EduFramework.getAppComponent(EduDownloadFactory.class);
    }

    @Override
    public void onCreate(Context appContext) {
        mDownloadManager = new EduDownloadManagerImpl(appContext);
    }
}
