/*
 * Holds a violation notice's wording, appealQQ number and forceKick flag, set once by the
 * constructor and exposed through getters.
 */
package com.tencent.edutea.live.kickout;

public class AgainstRulesItem {
    String wording;

    long appealQQ;

    boolean forceKick;

    public AgainstRulesItem(String wording, long appealQQ, boolean forceKick) {
        this.wording = wording;
        this.appealQQ = appealQQ;
        this.forceKick = forceKick;
    }


    public long getAppealQQ() {
        return appealQQ;
    }

    public String getWording() {
        return wording;
    }

    public boolean isForceKick() {
        return forceKick;
    }
}
