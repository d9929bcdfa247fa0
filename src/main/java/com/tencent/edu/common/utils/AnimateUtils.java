package com.tencent.edu.common.utils;

/**
 * Easing curves for hand-driven animations.
 */
public class AnimateUtils {
    private static final float VISCOUS_FLUID_SCALE = 8.0f;
    private static final float VISCOUS_FLUID_NORMALIZE;

    static {
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluidRaw(1.0f);
    }

    private static float viscousFluidRaw(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    /**
     * The viscous-fluid curve: fast start, slow end; 0 at 0 and 1 at 1.
     */
    public static float viscousFluid(float x) {
        return viscousFluidRaw(x) * VISCOUS_FLUID_NORMALIZE;
    }
}
