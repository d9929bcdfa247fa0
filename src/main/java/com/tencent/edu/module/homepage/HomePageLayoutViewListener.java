package com.tencent.edu.module.homepage;

/**
 * A page of the home screen, told when its tab is selected.
 */
public interface HomePageLayoutViewListener {
    void onLayoutViewSelected();
}
