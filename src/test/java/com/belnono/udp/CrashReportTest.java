package com.belnono.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionShowsItsReportInExceptionActivity() {
        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class).setup().get();
        System.setSecurityManager(new ExitRefused());
        try {
            assertThrows(NoClassDefFoundError.class, () -> new CrashHandler(activity)
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("tunnel broke")));
        } finally {
            System.setSecurityManager(null);
        }

        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), report.getComponent().getClassName());
        String text = report.getStringExtra("");
        assertTrue(text.contains("IllegalStateException: tunnel broke"));
        assertTrue(text.contains(Build.MODEL));

        ExceptionActivity shown = Robolectric.buildActivity(ExceptionActivity.class, report).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(text, ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
