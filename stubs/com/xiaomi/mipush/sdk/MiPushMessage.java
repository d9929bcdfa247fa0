// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushMessage): the message a Mi push
// notification carries into the Activity it opens (the "key_message" extra), with its custom fields.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final HashMap<String, String> extra = new HashMap<String, String>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
