package app.textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextInputCaptionHelperTest {

    @Test
    public void errorIsShownThenClearedOnThePlainAndTheAnimatedPath() {
        showThenClearError(false);
        showThenClearError(true);
    }

    /** Only a laid-out layout animates its captions. */
    private static void showThenClearError(boolean laidOut) {
        TextInputLayout layout = new TextInputLayout(RuntimeEnvironment.getApplication());
        layout.addView(new EditText(layout.getContext()));
        TextInputCaptionHelper helper = new TextInputCaptionHelper(layout);
        TextView errorView = new TextView(layout.getContext());
        helper.errorEnabled = true;
        helper.errorView = errorView;
        helper.addCaptionView(errorView, 0);
        assertEquals(View.VISIBLE, helper.captionLayout.getVisibility());

        helper.errorText = "Wrong password";
        errorView.setText(helper.errorText);
        helper.pendingCaptionState = 1;
        helper.updateCaptionState(0, 1, false);
        assertTrue(helper.isErrorShowing());
        assertEquals(View.VISIBLE, errorView.getVisibility());

        if (laidOut) {
            layout.measure(0, 0);
            layout.layout(0, 0, 400, 200);
        }
        helper.clearError();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(helper.isErrorShowing());
        assertEquals(laidOut, helper.captionAnimator == null && errorView.getAlpha() == 0f);
        assertEquals(View.INVISIBLE, errorView.getVisibility());
        assertEquals("", errorView.getText().toString());
    }
}
