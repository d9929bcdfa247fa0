package com.tencent.edu.module.categorydetail.coursefilter;

import android.os.Bundle;

/**
 * Told of the course filter's request parameters as they change, when confirmed, and when cleared (a null
 * bundle: no filter).
 */
public interface ICourseFilterListener {
    void onChange(Bundle requestBundle);

    void onConfirm(Bundle requestBundle);

    void onClear();
}
