/*
 * Animates a TabLayout indicator between two tabs by moving its left and right edges along
 * different sine curves, so it stretches mid-swipe and settles at the target width. Top and bottom
 * come from the drawable's current bounds.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class SineTabIndicatorInterpolator extends unnamed.TabIndicatorInterpolator {
    /**
     * Gives 1 - cos(πt/2): slow start, fast finish, 0 at 0 and 1 at 1; t = 0.5 gives about 0.293.
     */
    public static float easeInSine(float input) {
        return (float) (1.0d - Math.cos((3.141592653589793d * input) / 2.0d));
    }

    /**
     * Gives sin(πt/2), the mirror curve: fast start, slow finish; t = 0.5 gives about 0.707.
     */
    public static float easeOutSine(float input) {
        return (float) Math.sin((input * 3.141592653589793d) / 2.0d);
    }

    @Override
    public void updateIndicatorForOffset(TabLayout layout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        float easeInSine;
        float easeOutSine;
        RectF lerp = unnamed.TabIndicatorInterpolator.calculateIndicatorWidthForTab(layout, startTitle);
        RectF lerp2 = unnamed.TabIndicatorInterpolator.calculateIndicatorWidthForTab(layout, endTitle);
        // The leading edge accelerates and the trailing edge decelerates, depending on direction.
        if (lerp.left < lerp2.left) {
            easeInSine = easeInSine(fraction);
            easeOutSine = easeOutSine(fraction);
        } else {
            easeInSine = easeOutSine(fraction);
            easeOutSine = easeInSine(fraction);
        }
        // Edges are truncated to int before lerp. Moving right at fraction 0.5, the left edge has
        // covered about 29% of its distance and the right edge about 71%, so the indicator is
        // widest mid-swipe.
        indicator.setBounds(Interpolation.lerp((int) lerp.left, (int) lerp2.left, easeInSine), indicator.getBounds().top, Interpolation.lerp((int) lerp.right, (int) lerp2.right, easeOutSine), indicator.getBounds().bottom);
    }
}
