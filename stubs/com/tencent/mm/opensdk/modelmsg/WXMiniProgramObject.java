// Stand-in for the WeChat OpenSDK: a mini program card to share.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public int miniprogramType;

    @Override
    public int type() {
        return TYPE_MINIPROGRAM;
    }

    @Override
    public boolean checkArgs() {
        return userName != null && userName.length() > 0;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxminiprogram_webpageurl", webpageUrl);
        bundle.putString("_wxminiprogram_username", userName);
        bundle.putString("_wxminiprogram_path", path);
        bundle.putInt("_wxminiprogram_type", miniprogramType);
    }

    @Override
    public void unserialize(Bundle bundle) {
        webpageUrl = bundle.getString("_wxminiprogram_webpageurl");
        userName = bundle.getString("_wxminiprogram_username");
        path = bundle.getString("_wxminiprogram_path");
        miniprogramType = bundle.getInt("_wxminiprogram_type");
    }
}
