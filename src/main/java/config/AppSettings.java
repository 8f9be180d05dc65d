package config;

import android.content.Context;
import android.preference.PreferenceManager;

import storage.SettingsStore;

public class AppSettings {
    public final SettingsStore store;

    public AppSettings(Context context) {
        store = new SettingsStore(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
