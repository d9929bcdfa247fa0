// Stand-in for the WeChat OpenSDK: a message to share, with its media object.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
        int TYPE_UNKNOWN = 0;
        int TYPE_IMAGE = 2;
        int TYPE_URL = 5;
        int TYPE_APPDATA = 7;
        int TYPE_MINIPROGRAM = 36;

        int type();

        boolean checkArgs();

        void serialize(Bundle bundle);

        void unserialize(Bundle bundle);
    }

    public WXMediaMessage() {
        this(null);
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    public static Bundle toBundle(WXMediaMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("_wxobject_title", message.title);
        bundle.putString("_wxobject_description", message.description);
        bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
        if (message.mediaObject != null) {
            bundle.putInt("_wxobject_type", message.mediaObject.type());
            message.mediaObject.serialize(bundle);
        }
        return bundle;
    }

    public static WXMediaMessage fromBundle(Bundle bundle) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = bundle.getString("_wxobject_title");
        message.description = bundle.getString("_wxobject_description");
        message.thumbData = bundle.getByteArray("_wxobject_thumbdata");
        IMediaObject object;
        switch (bundle.getInt("_wxobject_type", IMediaObject.TYPE_UNKNOWN)) {
            case IMediaObject.TYPE_IMAGE:
                object = new WXImageObject();
                break;
            case IMediaObject.TYPE_URL:
                object = new WXWebpageObject();
                break;
            case IMediaObject.TYPE_APPDATA:
                object = new WXAppExtendObject();
                break;
            case IMediaObject.TYPE_MINIPROGRAM:
                object = new WXMiniProgramObject();
                break;
            default:
                object = null;
                break;
        }
        if (object != null) {
            object.unserialize(bundle);
        }
        message.mediaObject = object;
        return message;
    }
}
