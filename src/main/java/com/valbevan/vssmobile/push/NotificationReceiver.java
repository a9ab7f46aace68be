/*
 * Handles a tap on a push notification. When the application's count is zero it starts the app's
 * launcher activity. Otherwise it rebroadcasts GCM_NOTIFICATION so the running app can react.
 */
package com.valbevan.vssmobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VSSApplication;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			
			if (VSSApplication.getInstance().getCount() == 0) {
				Intent i = context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The launch intent takes the incoming action, so the started activity sees
				// GCM_NOTIFICATION rather than the launcher action.
				i.setAction(intent.getAction());
				context.startActivity(i);
			} else {
				Intent intentAction = new Intent();
				intentAction.setAction(MainActivity.GCM_NOTIFICATION);
				intentAction.putExtra("strTag", MainActivity.GCM_NOTIFICATION);
				context.sendBroadcast(intentAction);
			}
		}
	}
}
