package listener;

import app.text.StringTable;
import com.belnono.udp.MainActivity;
import storage.SettingsStore;

/** Keeps the password as typed, where MainActivity.loadPreferences reads it. */
public class PasswordWatcher extends UsernameWatcher {

    public PasswordWatcher(MainActivity activity, SettingsStore store) {
        super(store, StringTable.decode("", ""));
    }
}
