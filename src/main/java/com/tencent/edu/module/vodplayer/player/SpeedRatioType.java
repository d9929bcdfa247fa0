/*
 * Lists playback speed steps, each with a multiplier and a display label. nextSpeed cycles 1.0X →
 * 1.25X → 1.5X → 2.0X → 1.0X. ratioOf maps a float multiplier back to its constant.
 */
package com.tencent.edu.module.vodplayer.player;

public enum SpeedRatioType {
    SPEED0_5(0.5f, "0.5X"),
    SPEED0_8(0.8f, "0.8X"),
    SPEED1_0(1.0f, "1.0X"),
    SPEED1_25(1.25f, "1.25X"),
    SPEED1_5(1.5f, "1.5X"),
    SPEED2_0(2.0f, "2.0X");

    public final float ratio;
    public final String name;

    private SpeedRatioType(float ratio, String name) {
        this.ratio = ratio;
        this.name = name;
    }

    /**
     * 0.5X and 0.8X are outside the cycle, so the default branch moves them, like 2.0X, to 1.0X. A
     * null argument throws NullPointerException at the switch.
     */
    public static SpeedRatioType nextSpeed(SpeedRatioType ratioType) {
        SpeedRatioType nextRatioType;
        switch (ratioType) {
            case SPEED1_0:
                nextRatioType = SPEED1_25;
                break;
            case SPEED1_25:
                nextRatioType = SPEED1_5;
                break;
            case SPEED1_5:
                nextRatioType = SPEED2_0;
                break;
            default:
                nextRatioType = SPEED1_0;
                break;
        }
        return nextRatioType;
    }

    /**
     * Uses exact float equality: 1.25f returns SPEED1_25, while 1.3f matches nothing and falls
     * back to SPEED1_0.
     */
    public static SpeedRatioType ratioOf(float r) {
        for (SpeedRatioType t : SpeedRatioType.values()) {
            if (t.ratio == r) {
                return t;
            }
        }
        return SPEED1_0;
    }
}
