/*
 * Decides whether a caller falls within a percentage, using a fresh draw, a draw fixed per
 * process, or a draw stored per device.
 */
package com.tencent.edu.common.misc;

import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.kernel.AppRunTime;

public class Probability {
    public static boolean isInProbability(double probability) {
        double random = Math.random() * 100;
        // The draw is in [0,100), so 30 passes about 30% of the time, and 0 always fails.
        return probability != 0 && random <= probability;
    }

    private static final int invalid = -1;

    private static int s_randomValue = invalid;

    public static boolean isInProbabilityByApp(double probability) {
        if (s_randomValue == invalid) {
            s_randomValue = (int) (Math.random() * 100);
        }

        return probability != 0 && s_randomValue <= probability;
    }

    private static int probability = invalid;
    /**
     * Inside this method the bare name is the parameter; Probability.probability is the cached
     * draw, read from or saved to preferences.
     */
    public static boolean isInProbabilityByDevice(double probability) {
        AppRunTime.getApplicationContext();
        if (Probability.probability == invalid) {
            Probability.probability = AppSharedPreferences.get().getProbability();
        }

        if (Probability.probability == invalid) {
            Probability.probability = (int)(Math.random() * 100);
            AppSharedPreferences.get().setProbability(Probability.probability);
            return Probability.probability <= probability;
        }

        return Probability.probability <= probability;
    }
}
