package com.tencent.edutea.live.bar;

/**
 * 底部操作条控件接口
 */
public interface IToolBarItemView {
    /**
     * 设置item的view
     */
    void setItemView(ToolBarItemView toolBarItemView);

    /**
     * Tag标记，唯一标识一个
     */
    String getTag();

    /**
     * 是否可以开启
     */
    boolean enableSelected();

    /**
     * 是否可以使用
     */
    boolean isUsable();

    /**
     * 图标
     */
    int getIconRes();

    /**
     * 名称
     */
    int getNameRes();

    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void hide();

    /**
     * 不可用
     */
    void onDisable();
}
