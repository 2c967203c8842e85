/*
 * Translates a Compose blend mode value into the platform android.graphics.BlendMode. It tests the
 * value against 29 Compose constants in turn and returns the matching platform constant. If
 * nothing matches, it falls back to SRC_IN instead of failing. A value such as SrcOver, tested
 * last, goes through every comparison before it matches, so lookup cost grows with a mode's
 * position in the chain.
 */
package unnamed;

import android.graphics.BlendMode;

public abstract class BlendModeMapper {
    /**
     * Returns android.graphics.BlendMode, a class that exists only from API level 29, so callers
     * must guard calls on older devices.
     */
    public static final BlendMode toAndroidBlendMode(int i) {
        androidx.compose.ui.graphics.BlendMode.Companion companion = androidx.compose.ui.graphics.BlendMode.Companion;
        // Compose's BlendMode is an inline value class over an int, so the argument is the raw
        // value and equals_impl0 compares ints; the first match returns.
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getClear_0nO6VwU())) {
            return BlendMode.CLEAR;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getColor_0nO6VwU())) {
            return BlendMode.COLOR;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getColorBurn_0nO6VwU())) {
            return BlendMode.COLOR_BURN;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getColorDodge_0nO6VwU())) {
            return BlendMode.COLOR_DODGE;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDarken_0nO6VwU())) {
            return BlendMode.DARKEN;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDifference_0nO6VwU())) {
            return BlendMode.DIFFERENCE;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDst_0nO6VwU())) {
            return BlendMode.DST;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDstAtop_0nO6VwU())) {
            return BlendMode.DST_ATOP;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDstIn_0nO6VwU())) {
            return BlendMode.DST_IN;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDstOut_0nO6VwU())) {
            return BlendMode.DST_OUT;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getDstOver_0nO6VwU())) {
            return BlendMode.DST_OVER;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getExclusion_0nO6VwU())) {
            return BlendMode.EXCLUSION;
        }
        // Compose spells Hardlight and Softlight as single words; they map to the platform's
        // HARD_LIGHT and SOFT_LIGHT.
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getHardlight_0nO6VwU())) {
            return BlendMode.HARD_LIGHT;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getHue_0nO6VwU())) {
            return BlendMode.HUE;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getLighten_0nO6VwU())) {
            return BlendMode.LIGHTEN;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getLuminosity_0nO6VwU())) {
            return BlendMode.LUMINOSITY;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getModulate_0nO6VwU())) {
            return BlendMode.MODULATE;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getMultiply_0nO6VwU())) {
            return BlendMode.MULTIPLY;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getOverlay_0nO6VwU())) {
            return BlendMode.OVERLAY;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSaturation_0nO6VwU())) {
            return BlendMode.SATURATION;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getScreen_0nO6VwU())) {
            return BlendMode.SCREEN;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSoftlight_0nO6VwU())) {
            return BlendMode.SOFT_LIGHT;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSrc_0nO6VwU())) {
            return BlendMode.SRC;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSrcAtop_0nO6VwU())) {
            return BlendMode.SRC_ATOP;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSrcIn_0nO6VwU())) {
            return BlendMode.SRC_IN;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSrcOut_0nO6VwU())) {
            return BlendMode.SRC_OUT;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getSrcOver_0nO6VwU())) {
            return BlendMode.SRC_OVER;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getXor_0nO6VwU())) {
            return BlendMode.XOR;
        }
        if (androidx.compose.ui.graphics.BlendMode.equals_impl0(i, companion.getPlus_0nO6VwU())) {
            return BlendMode.PLUS;
        }
        // A value matching no constant returns SRC_IN, the same result as an explicit SrcIn, so
        // the caller cannot tell an unmapped mode from SrcIn.
        return BlendMode.SRC_IN;
    }
}
