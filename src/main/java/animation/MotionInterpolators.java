package animation;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/** The Material motion curves that the caption animations use. */
public final class MotionInterpolators {
    public static final TimeInterpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    private MotionInterpolators() {
    }
}
