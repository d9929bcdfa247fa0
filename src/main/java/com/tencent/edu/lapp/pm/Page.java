/*
 * Holds one mini-app page's in-package path, name, matching web address and its own window style.
 */
package com.tencent.edu.lapp.pm;

import com.tencent.edu.framework.app.WindowStyle;

public class Page {
    // 小程序内根路径
    public String path;

    public String name;

    // 对应的web地址
    public String web;

    // 小程序页面风格
    public final WindowStyle window = new WindowStyle();
}
