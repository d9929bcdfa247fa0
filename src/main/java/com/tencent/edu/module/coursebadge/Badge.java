package com.tencent.edu.module.coursebadge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * One launcher's way of showing the unread count on the app icon.
 */
public interface Badge {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * Launcher packages this badge works with; null when it is chosen by manufacturer instead.
     */
    List<String> getSupportLaunchers();
}
