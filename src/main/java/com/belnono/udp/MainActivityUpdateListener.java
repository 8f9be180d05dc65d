package com.belnono.udp;

import app.core.VersionCheckTask;

/** MainActivity's answer to the config check: a newer config goes to onVersionChecked. */
public abstract class MainActivityUpdateListener implements VersionCheckTask.UpdateCallback {
    public final MainActivity mainActivity;

    public MainActivityUpdateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void updateApp(String newContent) {
        onVersionChecked(newContent);
    }
}
