package compat;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/** An androidx Toolbar as the app bar: the title and the activity's options menu are on it. */
public class ToolbarAppBar implements AppBar {
    public final Toolbar toolbar;
    public final Window.Callback windowCallback;

    public ToolbarAppBar(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        this.windowCallback = callback;
        toolbar.setTitle(title);
        toolbar.setOnMenuItemClickListener(item -> callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean invalidateOptionsMenu() {
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (!windowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                || !windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            menu.clear();
        }
        return true;
    }

    @Override
    public void destroy() {
        toolbar.setOnMenuItemClickListener(null);
    }
}
