package com.tencent.edu.module.setting;

import android.content.Context;
import android.view.View;

import com.tencent.edu.commonview.activity.BaseView;

/**
 * 设置页的视图约定：{@link KSettingWrap} 通过它取设置项、上下文，并把需要页面处理的点击交回页面
 */
public interface SettingView {

    interface IView<T> extends BaseView<T> {
        View getViewById(int id);

        Context getContext();

        /** 需要页面处理的设置项点击（如登录/退出登录） */
        void setOnItemClick(int id);

        void showLoginDlg();
    }
}
