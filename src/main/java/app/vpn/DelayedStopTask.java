package app.vpn;

import app.log.AppLog;
import app.proxy.VpnNotifier;
import app.strings.StringTable;

public class DelayedStopTask implements Runnable {
    public final TunnelRunner runner;

    public DelayedStopTask(TunnelRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        AppLog.log(StringTable.decode("", ""));
        this.runner.interrupt();

        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }

        VpnNotifier.notifyVpnStatus(runner.context);
    }
}
