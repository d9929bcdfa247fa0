/*
 * Plain holder for a page's navigation bar style, read by AbstractCompatActivity,
 * ActionBarContainer and CommonActionBar, where a null or empty field leaves that aspect
 * unchanged. The string constants spell the field names and the recognized values; both style
 * fields use "gone" to hide something.
 */
package com.tencent.edu.framework.app;

public class WindowStyle
{
    public static final String NAVIGATION_BAR_BACKGROUND_COLOR = "navigationBarBackgroundColor";

    public static final String NAVIGATION_BAR_SHADOW_STYLE = "navigationBarShadowStyle";
    // 隐藏分隔线
    public static final String NAVIGATION_BAR_SHADOW_STYLE_GONE = "gone";

    public static final String NAVIGATION_BAR_STYLE = "navigationBarStyle";
    // 浅色背景
    public static final String NAVIGATION_BAR_STYLE_LIGHT = "light";
    // 隐藏标题栏
    public static final String NAVIGATION_BAR_STYLE_GONE = "gone";

    public static final String NAVIGATION_BAR_TITLE_COLOR = "navigationBarTitleColor";

    public static final String NAVIGATION_BAR_TITLE_TEXT = "navigationBarTitleText";

    public String navigationBarBackgroundColor;
    public String navigationBarShadowStyle;
    public String navigationBarStyle;
    public String navigationBarTitleColor;
    public String navigationBarTitleText;
}
