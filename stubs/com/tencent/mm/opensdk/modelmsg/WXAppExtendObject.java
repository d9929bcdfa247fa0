// Stand-in for the WeChat OpenSDK: app data shared to WeChat and handed back when the message is opened.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;

    @Override
    public int type() {
        return TYPE_APPDATA;
    }

    @Override
    public boolean checkArgs() {
        return extInfo != null || filePath != null || fileData != null;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxappextendobject_extInfo", extInfo);
        bundle.putString("_wxappextendobject_filePath", filePath);
        bundle.putByteArray("_wxappextendobject_fileData", fileData);
    }

    @Override
    public void unserialize(Bundle bundle) {
        extInfo = bundle.getString("_wxappextendobject_extInfo");
        filePath = bundle.getString("_wxappextendobject_filePath");
        fileData = bundle.getByteArray("_wxappextendobject_fileData");
    }
}
