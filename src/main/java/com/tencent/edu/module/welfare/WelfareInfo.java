/*
 * Plain data holder for the welfare response fields. It has a check that the pendant's images,
 * titles and image type are all present, and a one-line dump for logging.
 */
package com.tencent.edu.module.welfare;

import android.text.TextUtils;

public class WelfareInfo {
    public int can_get; // 当前可领取的课程数量
    public boolean show_popup; // 是否展示弹框
    public boolean show_float; // 是否展示挂件
    public boolean is_new_user; // 是否是新用户
    public String entry_pic; // 图片地址
    public int entry_pic_type = -1; // 图片类型，-1 表示未获取
    public String close_pic; // 关闭按钮图片地址
    public String pendant_title; // 福利中心标题
    public String pendant_sub_title; // 福利中心副标题

    /**
     * 检查当前是否获取到挂件的必要参数
     */
    public boolean checkPendantParam() {
        // Valid only when all four strings are non-empty and entry_pic_type has been set. A
        // response with every string filled but no type still fails, because the type defaults to
        // -1.
        return !(TextUtils.isEmpty(entry_pic) || TextUtils.isEmpty(close_pic) || TextUtils
                .isEmpty(pendant_title) || TextUtils.isEmpty(pendant_sub_title) || entry_pic_type == -1);
    }

    @Override
    public String toString() {
        return "can_get:" + can_get + " show_popup:" + show_popup + " show_float:" + show_float +
                " is_new_user:" + is_new_user + " entry_pic:" + entry_pic + " entry_pic_type:" +
                entry_pic_type + " close_pic:" + close_pic + "pendant_title:" + pendant_title +
                " pendant_sub_tile:" + pendant_sub_title;
    }
}
