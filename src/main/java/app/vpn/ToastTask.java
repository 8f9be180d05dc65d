/*
 * Shows a short toast built from the runner's context and a stored message. It is posted to the
 * main-looper Handler because toasts need a looper thread.
 */
package app.vpn;

import android.widget.Toast;

public class ToastTask implements Runnable {
    public final TunnelRunner runner;
    public final String message;

    public ToastTask(TunnelRunner runner, String message) {
        this.runner = runner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.runner.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
