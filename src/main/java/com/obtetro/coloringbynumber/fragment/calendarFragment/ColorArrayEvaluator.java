package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.TypeEvaluator;

/**
 * Evaluator for two-entry color arrays. The arrays must hold at least two ints, or evaluation
 * throws ArrayIndexOutOfBoundsException.
 */
public class ColorArrayEvaluator implements TypeEvaluator<int[]> {
    private static final ColorArrayEvaluator INSTANCE = new ColorArrayEvaluator();

    /**
     * Returns single instance of this class that is suitable for use in all animations.
     */
    public static ColorArrayEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * Interpolates the first color of the arrays in linear space (gamma 2.2), alpha linearly,
     * and takes the second entry from the end value.
     */
    @Override
    public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
        float startA = ((startValue[0] >> 24) & 0xff) / 255.0f;
        float endA = ((endValue[0] >> 24) & 0xff) / 255.0f;

        float startR = (float) Math.pow(((startValue[0] >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startValue[0] >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startValue[0] & 0xff) / 255.0f, 2.2);

        float endR = (float) Math.pow(((endValue[0] >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endValue[0] >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endValue[0] & 0xff) / 255.0f, 2.2);

        float r = startR + (endR - startR) * fraction;
        float g = startG + (endG - startG) * fraction;
        float b = startB + (endB - startB) * fraction;
        float a = startA + (endA - startA) * fraction;

        // Converts back with gamma 1/2.2. For example, halfway from 0xFF000000 to 0xFFFFFFFF gives
        // a linear value of 0.5, which becomes 0.5^(1/2.2) ≈ 0.73, so 186 (0xBA) per channel.
        int startColor = Math.round(255 * (float) Math.pow(r, 1 / 2.2)) << 16;
        startColor |= Math.round(255 * (float) Math.pow(g, 1 / 2.2)) << 8;
        startColor |= Math.round(255 * (float) Math.pow(b, 1 / 2.2));
        startColor = Math.round(a * 255) << 24 | startColor;

        // A new array is returned on every frame. The second color jumps straight to its end value
        // instead of blending.
        return new int[]{startColor, endValue[1]};
    }
}
