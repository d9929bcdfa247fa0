// Stand-in for the KingCard SDK's licence manager (com.tencent.tmsdual.l.Tlm). The licence is checked by the
// maker's native code against its own key, which can't be had: the check stays in force and fails.
package com.tencent.tmsdual.l;

import android.content.Context;

public class Tlm {
    private static Tlm sInstance;

    private Tlm() {
    }

    public static synchronized Tlm getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Tlm();
        }
        return sInstance;
    }

    public boolean checkLicence() {
        return false;
    }
}
