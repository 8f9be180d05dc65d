package compat;

/** An activity's app bar: the window decor's own bar, or a Toolbar put in its place. */
public interface AppBar {

    void setTitle(CharSequence title);

    /** Builds the options menu again; false when the window does it itself. */
    boolean invalidateOptionsMenu();

    void destroy();
}
