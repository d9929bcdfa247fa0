package com.tencent.edu.module.homepage.newhome;

/**
 * 宿主activity接口，供 layout view 控制tab等UI
 */
public interface IHostCtrl {
    /**
     * 在tab上显示或隐藏小红点
     *
     * @param index  tab索引
     * @param isShow 是否显示
     */
    void showRedPoint(final int index, final boolean isShow);

    /**
     * 在tab上显示小红点并设置数值
     *
     * @param index  tab索引
     * @param num    数值
     * @param isShow 是否显示
     */
    void showRedPointNum(final int index, final int num, final boolean isShow);

    /**
     * 重启宿主activity
     */
    void restartActivity();

    /**
     * 是否透明状态栏
     */
    boolean isStatusBarTranslucent();
}
