package app.proxy;

import android.content.Context;
import android.content.Intent;

import app.text.StringTable;
import status.AppLog;

import com.belnono.udp.core.VPNService;

public final class VpnNotifier {

    private VpnNotifier() {
    }

    /** After the tunnel has stopped: the state goes to DISCONNECTED and the service stops. */
    public static void notifyVpnStatus(Context context) {
        AppLog.setState(StringTable.decode("", ""), StringTable.decode("", ""));
        context.stopService(new Intent(context, VPNService.class));
    }
}
