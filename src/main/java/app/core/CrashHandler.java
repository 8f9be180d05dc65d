/*
 * Serves as an uncaught-exception handler that turns a crash into a text report of the stack trace
 * and device build properties. It passes the report to ExceptionActivity through an Intent
 * launched from the stored activity, then ends the process.
 */
package app.core;

import android.content.Intent;
import android.os.Build;

import compat.BaseActivity;

import com.belnono.udp.ExceptionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import static app.text.StringTable.decode;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final BaseActivity activity;

    public CrashHandler(final BaseActivity aBaseActivity) {
        activity = aBaseActivity;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // Printing to standard error first keeps the trace in the log even if building or showing
        // the report fails.
        throwable.printStackTrace();
        StringWriter theStringWriter = new StringWriter();
        PrintWriter thePrintWriter = new PrintWriter(theStringWriter);
        throwable.printStackTrace(thePrintWriter);
        // Each device field is preceded by a decoded label and ended by a newline;
        // Build.VERSION.SDK is the older string form of the API level.
        String reportError =
                decode("", "") + theStringWriter.toString() + decode("", "") +
                        decode("", "") + Build.BRAND + "\n" +
                        decode("", "") + Build.DEVICE + "\n" +
                        decode("", "") + Build.MODEL + "\n" +
                        decode("", "") + Build.ID + "\n" +
                        decode("", "") + Build.PRODUCT + "\n" +
                        decode("", "") +
                        decode("", "") + Build.VERSION.SDK + "\n" +
                        decode("", "") + Build.VERSION.RELEASE + "\n" +
                        decode("", "") + Build.VERSION.INCREMENTAL + "\n" +
                        decode("", "") + '\n';

        try { //Show the error report, then end the process
            Intent theIntent = new Intent(activity, ExceptionActivity.class);
            theIntent.putExtra(decode("", ""), reportError);
            theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(theIntent);
            android.os.Process.killProcess(android.os.Process.myPid()); //Kill the offending process
            System.exit(10); //Exit the app
        } catch (Throwable theThrowable) {
            // Any failure while launching or exiting is rethrown as an Error carrying only the
            // original message.
            throw new NoClassDefFoundError(theThrowable.getMessage());
        }
    }
}
