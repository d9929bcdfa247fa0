/*
 * Suppresses repeated clicks: one time stamp is shared by all callers, so a true result means
 * another accepted click happened less than three seconds before.
 */
package com.tencent.edutea.live.bar;

public class CheckDoubleClick {
    private static long lastClickTime;

    /**
     * 判断是否快速点击
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not update lastClickTime, so the window counts from the last
        // accepted click. For example, accepted at 0 ms, rejected at 2000 ms, accepted at 3000 ms.
        // A zero or negative difference, such as from a clock moved back, counts as accepted.
        if (0 < timeD && timeD < 3 * 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
