package listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.text.StringTable;
import com.belnono.udp.MainActivity;
import storage.SettingsStore;

/** Keeps the user name as typed, where MainActivity.loadPreferences reads it. */
public class UsernameWatcher implements TextWatcher {
    public final SettingsStore store;
    public final String key;

    public UsernameWatcher(MainActivity activity, SettingsStore store) {
        this(store, StringTable.decode("", ""));
    }

    protected UsernameWatcher(SettingsStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        store.edit().putString(key, text.toString()).apply();
    }
}
