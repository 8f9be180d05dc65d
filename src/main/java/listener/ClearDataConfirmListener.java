package listener;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

import com.belnono.udp.MainActivity;

/** The clear-data dialog's yes: Android clears all of the app's data. */
public class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ClearDataConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }
}
