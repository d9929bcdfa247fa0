// Stand-in for the ARM screen-casting SDK (com.tencent.edu.arm.armscreenlib), a wrapper of native DLNA libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.armscreenlib.model;

/**
 * A render device (a TV or box) found on the network.
 */
public class RenderDeviceModel {
    public String name;
    public String uuid;
    public String manufacturer;
    public String modelName;
    public String modelNumber;
    public String serialNumber;
    public String descriptionURL;
    public String localDMCIp;

    @Override
    public String toString() {
        return "name:" + name + " uuid:" + uuid + " model:" + modelName;
    }
}
