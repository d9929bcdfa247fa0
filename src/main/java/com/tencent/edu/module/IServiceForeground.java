package com.tencent.edu.module;

import android.app.Notification;

/**
 * A service that can be put in the foreground with a notification (Service.startForeground).
 */
public interface IServiceForeground {
    void startForeground(int id, Notification notification);
}
