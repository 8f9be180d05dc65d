package status;

import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The VPN's state and log: listeners hear of each state change. */
public final class AppLog {

    public interface VpnStatusListener {
        void onVpnStateChanged(String state, String message, int messageId, VpnState level, Intent intent);
    }

    public static VpnState currentState = VpnState.DISCONNECTED;
    private static final List<VpnStatusListener> listeners = new CopyOnWriteArrayList<>();

    private AppLog() {
    }

    public static void register(VpnStatusListener listener) {
        listeners.add(listener);
    }

    public static void unregister(VpnStatusListener listener) {
        listeners.remove(listener);
    }

    public static void setState(String state, String message) {
        currentState = VpnState.valueOf(state);
        for (VpnStatusListener listener : listeners) {
            listener.onVpnStateChanged(state, message, 0, currentState, null);
        }
    }

    public static void log(String line) {
        Log.i(AppLog.class.getSimpleName(), line);
    }
}
