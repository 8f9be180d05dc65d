/*
 * Tests that AppLog hands a state change only to listeners registered at that moment, still
 * records the latest state after the last listener leaves, and rejects an empty state name.
 */
package status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AppLogTest {

    @Test
    public void stateReachesRegisteredListenersOnly() {
        List<String> heard = new ArrayList<>();
        AppLog.VpnStatusListener listener = (state, message, id, level, intent) ->
                heard.add(state + " " + message + " " + id + " " + level + " " + intent);
        AppLog.register(listener);
        AppLog.setState("CONNECTED", "Connected");
        AppLog.unregister(listener);
        AppLog.setState("DISCONNECTED", "");

        // Only the first change is heard, and the two-argument setState reaches listeners with id
        // 0, level equal to the state and a null intent.
        assertEquals(List.of("CONNECTED Connected 0 CONNECTED null"), heard);
        assertEquals(VpnState.DISCONNECTED, AppLog.currentState);
        assertThrows(IllegalArgumentException.class, () -> AppLog.setState("", ""));
    }
}
