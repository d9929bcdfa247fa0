// Stand-in for the WeChat OpenSDK: a web page link to share.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public int type() {
        return TYPE_URL;
    }

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
    }
}
