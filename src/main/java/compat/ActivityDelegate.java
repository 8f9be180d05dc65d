package compat;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuInflater;
import android.view.Window;

/** Holds an activity's app bar and its menu inflater. */
public class ActivityDelegate {
    public final Object host;
    public final Window window;
    public final Window.Callback windowCallback;
    public AppBar appBar;
    public MenuInflater barCache;

    public ActivityDelegate(Activity activity) {
        host = activity;
        window = activity.getWindow();
        windowCallback = window.getCallback();
    }

    /** Takes the window decor's action bar as the app bar, if the theme gives one. */
    public void initAppBar() {
        ActionBar decorBar = ((Activity) host).getActionBar();
        if (appBar == null && decorBar != null) {
            appBar = new DecorAppBar(decorBar);
        }
    }

    public MenuInflater getMenuInflater() {
        if (barCache == null) {
            barCache = new MenuInflater((Activity) host);
        }
        return barCache;
    }

    public void invalidateOptionsMenu() {
        if (appBar == null || !appBar.invalidateOptionsMenu()) {
            ((Activity) host).invalidateOptionsMenu();
        }
    }
}
