package com.belnono.udp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the manifest's launcher activity, created, started and resumed.
 * What the start throws goes to the thread's default handler, as on a device; then the texts of
 * the screen that is showing at the end are printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        System.setSecurityManager(new ExitRefused());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = show(Class.forName(launch.getComponent().getClassName()), launch);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() != null) {
                shown = show(Class.forName(next.getComponent().getClassName()), next);
            }
            System.out.println("== " + shown.getClass().getSimpleName() + " ==");
            printTexts(shown.getWindow().getDecorView());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    private static Activity show(Class<?> activityClass, Intent intent) {
        var controller = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent);
        try {
            controller.setup();
        } catch (Throwable startError) {
            System.out.println("The start threw: " + startError);
            try {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), startError);
            } catch (Throwable handlerEnd) {
                System.out.println("The default handler ended with: " + handlerEnd);
            }
        }
        return controller.get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
