/*
 * Payload of the mode-change event, holding the previous and next mode values passed to the
 * listener.
 */
package com.tencent.edutea.live.mode;

public class SelectModeItem {
    public SelectModeItem(int previousMode, int nextMode) {
        this.previousMode = previousMode;
        this.nextMode = nextMode;
    }
    int previousMode;
    int nextMode;

    public int getNextMode() {
        return nextMode;
    }

    public int getPreviousMode() {
        return previousMode;
    }
}
