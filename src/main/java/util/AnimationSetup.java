package util;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.List;

public final class AnimationSetup {

    private AnimationSetup() {
    }

    public static void playTogether(AnimatorSet animatorSet, List<Animator> animators) {
        animatorSet.playTogether(animators);
    }
}
