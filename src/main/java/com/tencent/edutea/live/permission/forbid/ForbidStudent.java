/*
 * Student subtype that also carries an integer forbid type, set through a chainable setter that
 * returns this instance.
 */
package com.tencent.edutea.live.permission.forbid;

import com.tencent.edutea.live.common.Student;

public class ForbidStudent extends Student {

    private int forbidType;

    public int getForbidType() {
        return forbidType;
    }

    public ForbidStudent setForbidType(int forbidType) {
        this.forbidType = forbidType;
        return this;
    }
}
