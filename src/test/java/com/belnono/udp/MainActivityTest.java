package com.belnono.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.belnono.toofanudppro.R;

import app.text.StringTable;
import compat.ToolbarAppBar;
import status.AppLog;
import status.VpnState;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's settings database has a blank hidden name and can't open, so the start goes on
 * with no stored settings and no servers.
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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, activity.serverSpinner.getAdapter().getCount());
        return activity;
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

    @Test
    public void durationTicksOnlyWhileConnectedAndStopsWithTheScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AtomicInteger ticks = new AtomicInteger();
        controller.get().durationView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { ticks.incrementAndGet(); }
            public void afterTextChanged(Editable s) {}
        });
        assertEquals(0, ticksAfterASecond(ticks));
        AppLog.currentState = VpnState.CONNECTED;
        try {
            assertTrue(ticksAfterASecond(ticks) > 0);
            controller.pause().stop().destroy();
            ticksAfterASecond(ticks);
            assertEquals(0, ticksAfterASecond(ticks));
        } finally {
            AppLog.currentState = VpnState.DISCONNECTED;
        }
    }

    private static int ticksAfterASecond(AtomicInteger ticks) throws InterruptedException {
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        return ticks.getAndSet(0);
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
