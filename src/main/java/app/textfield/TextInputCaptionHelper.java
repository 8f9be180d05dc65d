/*
 * Manages the error and helper caption TextViews shown under a TextInputLayout. On the first add
 * it builds a horizontal caption row holding a frame, for caption types 0 and 1, and a weighted
 * spacer, and it keeps counts so each container hides once emptied. Caption state is an int:
 * visibleCaptionState is what is on screen and pendingCaptionState is what should be.
 * updateCaptionState moves from one to the other, either at once or through an AnimatorSet built
 * by addCaptionAnimators. In the animated case the new visible state is committed only when that
 * set ends.
 */
package app.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.belnono.toofanudppro.R;

import java.util.ArrayList;
import java.util.List;

import animation.MotionInterpolators;
import util.AnimationSetup;
import android.widget.Space;

// Caption states: 0 none, 1 error, 2 helper text.
public final class TextInputCaptionHelper {

    public final Context context;
    public final TextInputLayout inputLayout;

    /**
     * Null until the first addCaptionView call creates the row and the frame together.
     */
    public LinearLayout captionLayout;
    public FrameLayout captionFrame;
    /**
     * Counts every view added through addCaptionView, including those placed in the frame; the row
     * hides when removals bring it back to zero.
     */
    public int captionCount;
    /**
     * Counts only the views held in captionFrame, which are those added with type 0 or 1.
     */
    public int captionFrameCount;

    /**
     * Holds the running animation set so cancelCaptionAnimator can stop it; the set's end listener
     * resets it to null.
     */
    public Animator captionAnimator;

    public int errorTextAppearance;
    public CharSequence errorText;

    public int helperTextAppearance;
    public CharSequence helperText;

    /**
     * Changes only when an animation ends or when the non-animated path of updateCaptionState
     * runs, so it can lag behind pendingCaptionState during an animation.
     */
    public int visibleCaptionState;

    public int pendingCaptionState;

    public TextView errorView;
    public TextView helperView;
    /**
     * Distance in pixels that a newly shown caption slides down from. It is read once from the
     * dimension resource.
     */
    public final float captionTranslationY;

    public boolean errorEnabled;
    public boolean helperEnabled;

    public Typeface captionTypeface;

    public TextInputCaptionHelper(TextInputLayout textInputLayout) {
        context = textInputLayout.getContext();
        inputLayout = textInputLayout;
        captionTranslationY =
                context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    /**
     * Each call should pair with an earlier addCaptionView of the same view and type, because the
     * counters stay balanced only through that pairing. A type 0 or 1 view goes back to the frame
     * branch only when the frame exists.
     */
    public void removeCaptionView(TextView textView, int type) {
        if (captionLayout == null) {
            return;
        }
        final boolean captionIsFrame = (type == 0
                || type == 1)
                && captionFrame != null;
        if (captionIsFrame) {
            // The frame is hidden once its last view is about to leave, before the removal itself.
            if (--captionFrameCount == 0) {
                captionFrame.setVisibility(View.GONE);
            }

            captionFrame.removeView(textView);
        } else {
            captionLayout.removeView(textView);
        }
        // With one frame view and one row view, captionCount is 2; removing both brings it to 0
        // and hides the whole row.
        if (--captionCount == 0) {
            captionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the row, frame and spacer on the first call, then places the view and bumps the
     * counters that removeCaptionView later decrements.
     */
    public void addCaptionView(TextView textView, int type) {
        if (captionLayout == null && captionFrame == null) {
            captionLayout = new LinearLayout(context);
            captionLayout.setOrientation(LinearLayout.HORIZONTAL);
            inputLayout.addView(
                    captionLayout,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            captionFrame = new FrameLayout(context);
            FrameLayout.LayoutParams captionFrameParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            // Index -1 appends, so the frame becomes child 0 of the row and the spacer added next
            // becomes child 1.
            captionLayout.addView(captionFrame, -1, captionFrameParams);

            // Weighted spacer fills the remaining width of the caption row.
            Space spacer = new Space(context);
            LinearLayout.LayoutParams spacerParams =
                    new LinearLayout.LayoutParams(
                            0, 0, 1.0f);
            captionLayout.addView(spacer, spacerParams);

            // Padding can be aligned only once an edit text exists; alignCaptionPadding is public
            // so it can be called again after one is attached.
            if (inputLayout.getEditText() != null) {
                alignCaptionPadding();
            }
        }

        // Types 0 and 1 share the caption frame; other types are inserted into the row at that index.
        final boolean captionIsFrame =
                type == 0 || type == 1;
        if (captionIsFrame) {
            captionFrame.setVisibility(View.VISIBLE);
            captionFrame.addView(textView);
            captionFrameCount++;
        } else {
            // With the frame at index 0 and the spacer at index 1, a type 2 view lands at index 2,
            // after the spacer and at the row's end edge.
            captionLayout.addView(textView, type);
        }

        // The row is made visible on every add, because an earlier removal may have hidden it.
        captionLayout.setVisibility(View.VISIBLE);
        captionCount++;
    }

    public void alignCaptionPadding() {
        final boolean hasCaptionLayout = captionLayout != null && inputLayout.getEditText() != null;
        if (hasCaptionLayout) {
            // If we have captions we need to align their padding with the editText's padding to make the
            // bottom rows of the input component contents line up correcly.
            captionLayout.setPaddingRelative(
                    inputLayout.getEditText().getPaddingStart(),
                    /* paddingTop= */ 0,
                    inputLayout.getEditText().getPaddingEnd(),
                    /* paddingBottom= */ 0);
        }
    }

    /**
     * Cancelling an Android Animator also fires onAnimationEnd, so the listener in
     * updateCaptionState still commits visibleCaptionState and nulls captionAnimator.
     */
    public void cancelCaptionAnimator() {
        if (captionAnimator != null) {
            captionAnimator.cancel();
        }
    }

    /**
     * Returns true, which means animate, only when the layout is laid out and enabled and
     * something will change. For example, with pending and visible both 1 and the same text
     * already shown, it returns false.
     */
    public final boolean shouldUpdateText(
            TextView captionTextView, CharSequence newCaptionText) {
        return this.inputLayout.isLaidOut()
                && this.inputLayout.isEnabled()
                && (this.pendingCaptionState != this.visibleCaptionState
                || captionTextView == null
                || !TextUtils.equals(captionTextView.getText(), newCaptionText));
    }

    /**
     * State 0 and any unknown state map to no view, which callers must handle as null.
     */
    public final TextView getCaptionView(int captionState) {
        switch (captionState) {
            case 1:
                return this.errorView;
            case 2:
                return this.helperView;
            default:
                return null;
        }
    }

    /**
     * Reads the pending state, so it becomes true as soon as an error is requested, before any
     * fade-in finishes.
     */
    public boolean isErrorShowing() {
        return pendingCaptionState == 1
                && errorView != null
                && !TextUtils.isEmpty(errorText);
    }

    /**
     * Returns -1 when no error view has been created.
     */
    public int getErrorTextColor() {
        return errorView != null ? errorView.getCurrentTextColor() : -1;
    }

    /**
     * The animator is cancelled first so visibleCaptionState reflects the end state before it is
     * read below. Example: if the error is visible and helper text "x" is enabled, pending becomes
     * 2 and the update runs from 1 to 2.
     */
    public void clearError() {
        errorText = null;
        cancelCaptionAnimator();

        if (visibleCaptionState == 1) {
            if (!helperEnabled || TextUtils.isEmpty(helperText)) {
                pendingCaptionState = 0;
            } else {
                pendingCaptionState = 2;
            }
        }

        updateCaptionState(
                visibleCaptionState, pendingCaptionState, shouldUpdateText(errorView, null));
    }

    /**
     * Adds animators only for a view whose state is the previous or the next one. Example going
     * from 1 to 2: the helper view (2) fades to 1 over 167 ms and slides from -captionTranslationY
     * to 0 over 217 ms, while the error view (1) only fades to 0. Here captionVisibleState is the
     * previous state and captionEnabledState is the next.
     */
    public final void addCaptionAnimators(
            List<Animator> animatorSet,
            boolean captionEnabled,
            TextView captionView,
            final int captionState,
            final int captionVisibleState,
            final int captionEnabledState) {
        if (captionView == null || !captionEnabled) {
            return;
        }
        if (captionState != captionEnabledState && captionState != captionVisibleState) {
            return;
        }
        final boolean captionShown = captionEnabledState == captionState;

        ObjectAnimator captionOpacityAnimator =
                ObjectAnimator.ofFloat(captionView, View.ALPHA, captionShown ? 1 : 0);

        captionOpacityAnimator.setDuration(167L);

        captionOpacityAnimator.setInterpolator(
                MotionInterpolators.FAST_OUT_LINEAR_IN);

        animatorSet.add(captionOpacityAnimator);
        if (captionEnabledState == captionState) {
            ObjectAnimator captionYTranslateAnimator =
                    ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationY, 0);
            captionYTranslateAnimator.setDuration(217L);
            captionYTranslateAnimator.setInterpolator(
                    MotionInterpolators.LINEAR_OUT_SLOW_IN);

            animatorSet.add(captionYTranslateAnimator);
        }
    }

    /**
     * The animated path plays the fades and slides and defers the state commit to the end
     * listener. The other path swaps visibility at once, and only when the states differ. Both
     * paths then call the same three input-layout methods.
     */
    public final void updateCaptionState(
            final int captionVisibilityPrevious, final int captionVisibilityNext, boolean animated) {

        if (animated) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The set is stored before it starts so a later cancelCaptionAnimator can reach it.
            captionAnimator = animatorSet;
            List<Animator> animators = new ArrayList<>();
            addCaptionAnimators(
                    animators,
                    helperEnabled,
                    helperView,
                    2,
                    captionVisibilityPrevious,
                    captionVisibilityNext);
            addCaptionAnimators(
                    animators,
                    errorEnabled,
                    errorView,
                    1,
                    captionVisibilityPrevious,
                    captionVisibilityNext);
            AnimationSetup.playTogether(animatorSet, animators);

            // Views are resolved now, so the listener acts on the views for the states given at
            // call time even if fields change meanwhile.
            final TextView captionViewPrevious = getCaptionView(captionVisibilityPrevious);
            final TextView captionViewNext = getCaptionView(captionVisibilityNext);

            animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            visibleCaptionState = captionVisibilityNext;
                            captionAnimator = null;

                            if (captionViewPrevious != null) {
                                // INVISIBLE rather than GONE keeps the caption's space reserved.
                                captionViewPrevious.setVisibility(View.INVISIBLE);

                                if (captionVisibilityPrevious == 1
                                        && errorView != null) {
                                    // The error text is cleared only after its fade-out, so it
                                    // does not vanish mid-animation.
                                    errorView.setText(null);
                                }
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The incoming view must be visible when the set starts or its fade-in
                            // would not be seen.
                            if (captionViewNext != null) {
                                captionViewNext.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            animatorSet.start();
        } else if (captionVisibilityPrevious != captionVisibilityNext) {
            if (captionVisibilityNext != 0) {
                final TextView captionView = getCaptionView(captionVisibilityNext);
                if (captionView != null) {
                    captionView.setVisibility(View.VISIBLE);
                    // Alpha is reset because an earlier fade-out may have left the view at 0.
                    captionView.setAlpha(1);
                }
            }

            if (captionVisibilityPrevious != 0) {
                final TextView captionView = getCaptionView(captionVisibilityPrevious);
                if (captionView != null) {
                    captionView.setVisibility(View.INVISIBLE);

                    if (captionVisibilityPrevious == 1) {
                        captionView.setText(null);
                    }
                }
            }

            visibleCaptionState = captionVisibilityNext;
        }
        inputLayout.m();
        inputLayout.o(animated, false);
        inputLayout.r();
    }


}
