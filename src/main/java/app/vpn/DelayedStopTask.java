/*
 * Runs on its own thread to stop a tunnel runner, wait two seconds, then send a VPN status
 * notification using the runner's context.
 */
package app.vpn;

import status.AppLog;
import app.proxy.VpnNotifier;
import app.text.StringTable;

public class DelayedStopTask implements Runnable {
    public final TunnelRunner runner;

    public DelayedStopTask(TunnelRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        AppLog.log(StringTable.decode("", ""));
        this.runner.interrupt();

        // The two-second pause happens off the calling thread, so the output listener that starts
        // this task is not blocked; an interrupted sleep is ignored and the notification still
        // goes out.
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }

        VpnNotifier.notifyVpnStatus(runner.context);
    }
}
