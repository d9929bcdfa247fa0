/*
 * Base holder for one chat list row: the constructor inflates the subclass's layout into mView and
 * at once calls initView, and callers then call renderView for each message and getView to place
 * the row.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;

/**
 * 聊天消息在列表中的View
 */
abstract class BaseChatItemView<T extends BaseChatMessage> {
    protected View mView;

    /**
     * @param parent 列表的parent
     */
    BaseChatItemView(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but the list attaches the row
        // itself; because initView runs here, before any subclass field initializer, subclass
        // fields set in initView must not have initializers.
        mView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourseId(), parent, false);
        initView();
    }

    /**
     * 获取View
     *
     * @return View
     */
    public View getView() {
        return mView;
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 渲染View
     *
     * @param data 聊天消息
     */
    public abstract void renderView(T data);

    /**
     * 获取ViewLayout的资源ID
     */
    public abstract int getLayoutResourseId();
}
