package listener;

import android.widget.Toast;

import com.android.volley.Response;
import com.belnono.udp.MainActivity;

/** The account check's answer, an expiry date: the days left are shown to the user. */
public class UpdateResponseListener implements Response.Listener<String> {
    public final MainActivity activity;

    public UpdateResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String expiryDate) {
        Toast.makeText(activity, MainActivity.daysUntil(activity, expiryDate), Toast.LENGTH_LONG).show();
    }
}
