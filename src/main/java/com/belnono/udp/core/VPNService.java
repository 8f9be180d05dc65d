package com.belnono.udp.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.SystemClock;

import app.text.StringTable;
import app.vpn.DelayedStopTask;
import app.vpn.NotificationChannels;
import app.vpn.TunnelRunner;
import status.AppLog;

/** The VPN service: starts the tunnel on start and stops it on stop. */
public class VPNService extends VpnService {
    public static long connectStart;
    public TunnelRunner runner;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectStart = SystemClock.elapsedRealtime();
        NotificationChannels.instance = new NotificationChannels(this);
        AppLog.setState(StringTable.decode("", ""), StringTable.decode("", ""));
        runner = new TunnelRunner(this);
        runner.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (runner != null) {
            new Thread(new DelayedStopTask(runner)).start();
            runner = null;
        }
        super.onDestroy();
    }

    /** Asks Android whether the VPN may run, and opens its consent screen when it may not yet. */
    public static class VpnStartTask extends AsyncTask<Void, Void, Intent> {
        public final Context context;

        public VpnStartTask(Context context) {
            this.context = context;
        }

        @Override
        protected Intent doInBackground(Void... params) {
            return VpnService.prepare(context);
        }

        @Override
        protected void onPostExecute(Intent consent) {
            if (consent != null) {
                context.startActivity(consent);
            }
        }
    }
}
