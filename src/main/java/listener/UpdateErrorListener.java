package listener;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnono.udp.MainActivity;

/** The account check failed: its message is shown to the user. */
public class UpdateErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public UpdateErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
    }
}
