package com.belnono.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.belnono.toofanudppro.R;

import app.text.StringTable;
import compat.ToolbarAppBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's start ends at checkForUpdate: its settings database has a blank hidden name and
 * can't open. These tests use what the start set up before that end.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        System.setSecurityManager(null);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    private static MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        assertThrows(NullPointerException.class, controller::setup);
        return controller.get();
    }

    @Test
    public void toolbarIsTheAppBarAndItsClearDataItemAsksThenClearsTheAppsData() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(activity.getAppBar() instanceof ToolbarAppBar);
        assertEquals("", toolbar.getTitle());
        assertEquals(3, toolbar.getMenu().size());

        toolbar.getMenu().performIdentifierAction(R.id.menu_clear_data, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(manager).isApplicationUserDataCleared());
    }

    @Test
    public void exitItemFinishesAndEndsTheProcess() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.setSecurityManager(new ExitRefused());
        SecurityException exit = assertThrows(SecurityException.class,
                () -> toolbar.getMenu().performIdentifierAction(R.id.menu_exit, 0));
        assertEquals("System.exit(0)", exit.getMessage());
        assertTrue(activity.isFinishing());
    }

    /** The next start ends earlier: its first setting shares the blank hidden key, as a boolean. */
    @Test
    public void typedUsernameIsKeptWhereTheStartReadsIt() {
        MainActivity activity = start();
        activity.usernameInput.setText("alice");
        assertEquals("alice", activity.appSettings.store.getString(StringTable.decode("", ""), ""));
        assertThrows(ClassCastException.class, Robolectric.buildActivity(MainActivity.class)::setup);
    }
}
