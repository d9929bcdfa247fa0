// Stand-in for the WeChat OpenSDK: WeChat asking the app to show a message shared from it.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public String lang;
        public String country;

        public Req() {
        }

        public Req(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (message != null) {
                bundle.putAll(WXMediaMessage.toBundle(message));
            }
            bundle.putString("_wxapi_showmessage_req_lang", lang);
            bundle.putString("_wxapi_showmessage_req_country", country);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            message = WXMediaMessage.fromBundle(bundle);
            lang = bundle.getString("_wxapi_showmessage_req_lang");
            country = bundle.getString("_wxapi_showmessage_req_country");
        }
    }
}
