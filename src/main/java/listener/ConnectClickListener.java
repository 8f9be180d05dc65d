package listener;

import android.content.Intent;
import android.view.View;

import app.text.StringTable;
import com.belnono.udp.MainActivity;
import com.belnono.udp.core.VPNService;
import status.AppLog;
import status.VpnState;

import org.json.JSONObject;

/** The connect button: connects to the selected server when disconnected, else disconnects. */
public class ConnectClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent service = new Intent(activity, VPNService.class);
        if (AppLog.currentState == VpnState.DISCONNECTED) {
            JSONObject server = (JSONObject) activity.serverSpinner.getSelectedItem();
            activity.appSettings.store.edit()
                    .putString(StringTable.decode("", ""), server.optString(StringTable.decode("", ""))).apply();
            activity.startService(service);
        } else {
            activity.stopService(service);
        }
    }
}
