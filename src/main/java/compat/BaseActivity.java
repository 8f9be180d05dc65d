package compat;

import android.app.Activity;
import android.view.MenuInflater;

/** The app's activity base: its app bar and menu go through an ActivityDelegate. */
public class BaseActivity extends Activity {
    private ActivityDelegate delegate;

    public ActivityDelegate getDelegate() {
        if (delegate == null) {
            delegate = new ActivityDelegate(this);
        }
        return delegate;
    }

    public AppBar getAppBar() {
        return getDelegate().appBar;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }
}
