/*
 * Integer ids for the permission panels, plus jumpToPanel, which takes one of these ids to switch
 * to that panel.
 */
package com.tencent.edutea.live.permission;

public interface PermissionPanelMgr {
    int PERMISSION_VIEW_PANEL = 0;// 权限管理的主面板

    int FORBID_SPEAK_PANEL = 1;// 全体禁言、全部禁单笔的面板
    int BLACK_LIST_PANEL= 2;// 黑名单面板

    int PURVIEW_PANEL = 3;// 默认权限设置面板

    int APPLICATION_PANEL = 4;// 权限申请面板

    int MEMBERS_PANEL = 5;    // 成员面板

    void jumpToPanel(int panelType);

}
