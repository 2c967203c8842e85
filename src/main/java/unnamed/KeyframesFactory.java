/*
 * Builds a Compose keyframe spec that animates a float from 0 to 1 over animationDuration and then
 * holds at 1 through an optional extra delay.
 */
package unnamed;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.KeyframesSpec;
import kotlin.jvm.internal.Intrinsics;

public abstract class KeyframesFactory {

    /**
     * @param animationDelayTime the delay time milliseconds in addition to the animation duration
     */
    public static final KeyframesSpec keyframes(
            int animationDuration,
            int animationDelayTime,
            Easing easing) {
        Intrinsics.checkNotNullParameter(easing, "easing");
        KeyframesSpec.KeyframesSpecConfig keyframesSpecConfig = new KeyframesSpec.KeyframesSpecConfig();
        // The easing is attached to the keyframe at 0 ms, so it shapes the whole rise from 0 to 1.
        keyframesSpecConfig.using(keyframesSpecConfig.at(Float.valueOf(0.0f), 0), easing);
        Float endValue = Float.valueOf(1.0f);
        keyframesSpecConfig.at(endValue, animationDuration);
        // Example: a duration of 300 and a delay of 200 add a second 1.0 keyframe at 500 ms with a
        // total of 500 ms, so the value rests at 1 for the last 200 ms. With no delay, the total
        // equals animationDuration.
        if (animationDelayTime > 0) {
            keyframesSpecConfig.at(endValue, animationDuration + animationDelayTime);
        }
        keyframesSpecConfig.setDurationMillis(animationDuration + animationDelayTime);
        return new KeyframesSpec(keyframesSpecConfig);
    }
}
