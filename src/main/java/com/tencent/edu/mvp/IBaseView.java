package com.tencent.edu.mvp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * What a presenter may ask of its screen. MVPBaseActivity supplies getViewById and getExIntent.
 */
public interface IBaseView {
    Activity getActivity();

    View getViewById(int id);

    Intent getExIntent();
}
