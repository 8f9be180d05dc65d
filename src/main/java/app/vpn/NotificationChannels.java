/*
 * Registers three notification channels when the object is built, each with a different importance
 * and light setting. The "background" channel uses minimum importance with no lights. The "status"
 * channel uses low importance with blue lights. The "user request" channel uses high importance
 * with vibration. On Android versions below API 26, notification channels do not exist, so only
 * the context is stored. The static instance field is declared here but never assigned in this
 * code.
 */
package app.vpn;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.belnono.toofanudppro.R;

import app.text.StringTable;

public class NotificationChannels {
	public static NotificationChannels instance;
	public Context context;

	public NotificationChannels(Context context) {
		this.context = context;
		// NotificationChannel and createNotificationChannel only exist from API 26; this guard
		// keeps older devices from loading them.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager mgr = (NotificationManager) context.getSystemService(StringTable.decode("", ""));

			// Channel IDs come from StringTable, and names and descriptions come from string
			// resources. Registering an existing ID again updates only its user-visible text.
			NotificationChannel channel = new NotificationChannel(
					StringTable.decode("", ""), this.context.getString(R.string.channel_name_background), NotificationManager.IMPORTANCE_MIN);
			channel.setDescription(this.context.getString(R.string.channel_description_background));
			channel.enableLights(false);
			channel.setLightColor(Color.DKGRAY);
			mgr.createNotificationChannel(channel);

			channel = new NotificationChannel(
					StringTable.decode("", ""), this.context.getString(R.string.channel_name_status), NotificationManager.IMPORTANCE_LOW);
			channel.setDescription(this.context.getString(R.string.channel_description_status));
			channel.enableLights(true);
			channel.setLightColor(Color.BLUE);
			mgr.createNotificationChannel(channel);

			channel = new NotificationChannel(
					StringTable.decode("", ""), this.context.getString(R.string.channel_name_userreq), NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription(this.context.getString(R.string.channel_description_userreq));
			channel.enableVibration(true);
			channel.setLightColor(Color.CYAN);
			mgr.createNotificationChannel(channel);
		}
	}
}
