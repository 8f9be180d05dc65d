package compat;

import android.app.ActionBar;

/** The action bar that the window decor supplies. */
public class DecorAppBar implements AppBar {
    public final ActionBar actionBar;

    public DecorAppBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    @Override
    public boolean invalidateOptionsMenu() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
