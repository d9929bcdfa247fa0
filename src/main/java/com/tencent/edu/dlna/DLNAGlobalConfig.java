/*
 * Keeps the app-wide DLNA casting settings in one framework component: whether casting is enabled,
 * the render device chosen for projection, and the UUID of the device last clicked. Its methods
 * only store and return these fields, logging the selection calls. None of them contacts a device.
 */
package com.tencent.edu.dlna;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class DLNAGlobalConfig extends PersistentAppComponent {

    private static final String TAG = "DLNAGlobalConfig";
    public static final String DLNA_RENDER_UUID = "dlna_render_uuid";

    private boolean enableDLNA = false;
    /**
     * getActiveRenders returns this list object itself, so a change one caller makes to it is seen
     * by every later caller.
     */
    private List<RenderDeviceModel> mRenderDeviceModels = new ArrayList<>();
    private RenderDeviceModel mSelectRender;
    /**
     * Starts as an empty string, which getLastSelectRenderUUID returns until saveSelectRenderUUID
     * is called.
     */
    private String lastClickRenderUUID = "";

    public static DLNAGlobalConfig getInstance() {
        return EduFramework.getAppComponent(DLNAGlobalConfig.class);
    }

    public DLNAGlobalConfig() {//构造方法
        EduLog.i(TAG ,"DLNAGlobalConfig init, call");

    }

    /*
     *开启或者关闭DLNA
     */
    public void setEnableDLNA(boolean isEnable) {    //boolean标注是否开启
        this.enableDLNA = isEnable;
    }

    /*
     *check  enable dlna
     */
    public boolean isEnableDLNA() {
        return this.enableDLNA;
    }


    public List<RenderDeviceModel> getActiveRenders() {    //获取接受设备信息
        return mRenderDeviceModels;
    }

    /*
     *设置要被投射过去的设备
     */
    public void setSelectRender(RenderDeviceModel model) {
        mSelectRender = model;
        EduLog.d(TAG ,"setSelectRender :%s", model);
    }

    public RenderDeviceModel getSelectRender() {
        return mSelectRender;
    }


    public void saveSelectRenderUUID(String uuid) {
        lastClickRenderUUID = uuid;
        EduLog.d(TAG, "saveSelectRenderUUID uuid:%s", uuid);
    }

    public String getLastSelectRenderUUID() {
        String renderUUID = lastClickRenderUUID;
        EduLog.d(TAG, "getLastSelectRenderUUID uuid:%s", renderUUID);
        return renderUUID;
    }



}
