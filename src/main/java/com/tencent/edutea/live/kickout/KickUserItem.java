/*
 * Pairs a user uin with wording text, both package-private fields.
 */
package com.tencent.edutea.live.kickout;

public class KickUserItem {
    long uin;
    String wording;

    public KickUserItem(long uin, String wording) {
        this.uin = uin;
        this.wording = wording;
    }
}
