/*
 * Public holder pairing a render device record with an integer model type.
 */
package com.tencent.edu.dlna.model;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;

public class DLNAModel {

    public RenderDeviceModel renderDeviceData;
    public int modelType;
}
