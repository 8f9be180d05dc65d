/*
 * A worker thread that starts and supervises a native tunnel process. It resolves the stored
 * server host to an IPv4 address and combines it with stored credentials and fixed values into a
 * one-line config file in the app's files directory. It then launches a binary from the native
 * library directory with that file's path. The process output lines drive log entries, the
 * connected state, toasts and a delayed stop. interrupt() undoes the setup: it stops the readers,
 * kills the process and deletes the config file.
 */
package app.vpn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnono.toofanudppro.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import app.core.LineReaderThread;
import status.AppLog;
import config.AppSettings;
import storage.SettingsStore;
import app.text.StringTable;

public class TunnelRunner extends Thread {
    /**
     * The readers and the process are assigned in run() and cleared to null by interrupt().
     */
    public LineReaderThread stdErrReader;
    public LineReaderThread stdOutReader;
    public Process process;
    public File configFile;

    public Context context;
    public String authKey;
    public String authMethod;
    public String hostAddress;
    public String localAddress;
    public String filesPath;
    public String mode;
    public String password;
    public String protocol;
    public String remoteEndpoint;
    public String timeout;
    public String timeoutText;

    /**
     * Each resource is nulled after release, so a second call skips work already done.
     * DelayedStopTask calls this from another thread while run() may be blocked in waitFor().
     */
    @Override
    public void interrupt() {
        if (stdOutReader != null) {
            stdOutReader.stopRequested = true;
            stdOutReader.interrupt();
            stdOutReader = null;
        }

        if (stdErrReader != null) {
            stdErrReader.stopRequested = true;
            stdErrReader.interrupt();
            stdErrReader = null;
        }

        if (process != null) {
            process.destroy();
            process = null;
        }

        // Deleting the config file keeps the written settings from staying on disk after the
        // tunnel stops.
        if (configFile != null && configFile.exists()) {
            configFile.delete();
        }

        // The base interrupt() runs last, after the process is destroyed; it can end a blocked
        // waitFor() with InterruptedException.
        super.interrupt();
    }

    @Override
    public void run() {
        AppSettings settings = new AppSettings(this.context);
        SettingsStore storage = settings.store;

        String serverHost = storage.getString(StringTable.decode("", ""), "");
        // If the lookup fails, the array stays empty, so the loop below sees a count of zero.
        InetAddress[] addressList = new InetAddress[0];
        try {
            addressList = InetAddress.getAllByName(serverHost);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        Inet4Address addr = null;

        try {
            int count = addressList.length;
            int index = 0;

            // Pick the first IPv4 address; none found leaves addr null
            while (true) {
                if (index < count) {
                    InetAddress candidate = addressList[index];
                    if (!(candidate instanceof Inet4Address)) {
                        ++index;
                        continue;
                    }

                    addr = (Inet4Address) candidate;
                }

                // When no IPv4 candidate exists, addr is null and this call throws
                // NullPointerException; the catch below handles it and hostAddress stays null.
                this.hostAddress = addr.getHostAddress();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions whose text contains a fixed marker schedule a stop; either way,
            // run() goes on to build the config.
            if (String.valueOf(e).contains(StringTable.decode("", ""))) {
                AppLog.log(StringTable.decode("", ""));
                (new Thread(new DelayedStopTask(this))).start();
            }
        }

        this.remoteEndpoint = this.hostAddress + StringTable.decode("", "");
        this.protocol = StringTable.decode("", "");
        this.authKey = storage.getString(StringTable.decode("", ""), "") + StringTable.decode("", "") + storage.getString(StringTable.decode("", ""), "");
        this.mode = StringTable.decode("", "");
        this.authMethod = StringTable.decode("", "");
        this.password = StringTable.decode("", "");
        this.timeoutText = StringTable.decode("", "");

        try {
            // The result uses integer arithmetic: a timeout text of 10 gives 25, and 3 gives 7 (15
            // / 2). If parsing fails, timeout keeps its earlier value.
            this.timeout = String.valueOf(Integer.parseInt(this.timeoutText) * 5 / 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.localAddress = StringTable.decode("", "");
        // The argument order must match the placeholders in the format string; the eighth argument
        // is always an empty string.
        String config = String.format(StringTable.decode("", ""), this.remoteEndpoint, this.protocol, this.authKey, this.mode, this.authMethod, this.password, this.localAddress, "", this.timeoutText, this.timeout);
        this.configFile = new File(this.filesPath, StringTable.decode("", ""));
        // Newlines are stripped so that println writes the whole config as a single line.
        String configLine = config.replace("\n", "");
        boolean written = false;

        try {
            // PrintWriter(File) creates the file or truncates an existing one.
            PrintWriter writer = new PrintWriter(this.configFile);
            writer.println(configLine);
            writer.flush();
            writer.close();
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The process is launched only if the config was fully written.
        if (written) {
            // The command is the binary's absolute path, two fixed arguments, then the config
            // file's absolute path.
            String[] command = new String[]{(new File(this.context.getApplicationInfo().nativeLibraryDir, StringTable.decode("", ""))).getAbsolutePath(), StringTable.decode("", ""), StringTable.decode("", ""), this.configFile.getAbsolutePath()};

            // Lines that match none of the checked markers return without logging. One marker
            // logs, posts a toast and schedules a stop. Others fall through to one or two log
            // entries.
            LineReaderThread.LineListener listener = new LineReaderThread.LineListener() {
                public void onLine(String line) {
                    if (line.contains(StringTable.decode("", ""))) {
                        AppLog.log(StringTable.decode("", ""));
                        // Toasts are posted to the main looper because reader threads have no
                        // looper.
                        AppLog.setState(StringTable.decode("", ""), context.getString(R.string.state_connected));
                        (new Handler(Looper.getMainLooper())).post(new ToastTask(TunnelRunner.this, StringTable.decode("", "")));
                    } else if (!line.contains(StringTable.decode("", ""))
                            && !line.contains(StringTable.decode("", ""))) {
                        if (!line.contains(StringTable.decode("", ""))) {
                            if (!line.contains(StringTable.decode("", ""))) {
                                if (line.contains(StringTable.decode("", ""))) {
                                    AppLog.log(StringTable.decode("", ""));
                                    (new Handler(Looper.getMainLooper())).post(new ToastTask(TunnelRunner.this, StringTable.decode("", "")));
                                    (new Thread(new DelayedStopTask(TunnelRunner.this))).start();
                                } else if (!line.contains(StringTable.decode("", ""))) {
                                    return;
                                }
                            }

                            AppLog.log(StringTable.decode("", ""));
                        }

                        AppLog.log(StringTable.decode("", ""));
                    } else {
                        AppLog.log(StringTable.decode("", ""));
                    }
                }
            };

            try {
                // redirectErrorStream(true) merges stderr into stdout, so all output arrives
                // through getInputStream.
                this.process = (new ProcessBuilder()).command(command).redirectErrorStream(true).start();
                this.stdOutReader = new LineReaderThread(this.process.getInputStream(), listener);
                // With the streams merged, getErrorStream reads end-of-stream at once, so this
                // reader finishes quickly.
                this.stdErrReader = new LineReaderThread(this.process.getErrorStream(), listener);
                this.stdOutReader.stopRequested = false;
                this.stdOutReader.start();
                this.stdErrReader.stopRequested = false;
                this.stdErrReader.start();
                // This call blocks this thread until the process exits or interrupt() destroys it.
                this.process.waitFor();
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // If the config could not be written, interrupt() still removes any partial file.
            this.interrupt();
        }

    }

    /**
     * Caches the files-directory path that run() uses for the config file.
     */
    public TunnelRunner(Context context) {
        this.context = context;
        this.filesPath = this.context.getFilesDir().getPath();
    }

}
