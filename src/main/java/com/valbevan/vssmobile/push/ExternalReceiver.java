/*
 * Turns incoming push broadcasts into status-bar notifications and stores push registration ids.
 * onReceive looks at the intent action. For a message it takes the first eight characters of
 * "mediakey" as a device serial and asks PushDBManager whether pushes for it are blocked. If they
 * are not, it marks unread state in Profile and calls postNotification. For a registration it
 * saves "registration_id" in Profile, where PushSetupActivity later reads it as the push token.
 */
package com.valbevan.vssmobile.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;

/***总推接收***/
public class ExternalReceiver extends BroadcastReceiver{
	/**
	 * Reset from Profile.getInstance on each broadcast, so it holds no state between calls.
	 */
	private Profile profile;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
	     Bundle bundle = intent.getExtras();
	     PushDBManager pdb = PushDBManager.getInstance(context);
	     profile = Profile.getInstance(context);
	     String action = intent.getAction();
	     boolean isPush = false;
			if(action.equals("com.google.android.c2dm.intent.RECEIVE")){
				String mediakey = bundle.getString("mediakey");
	    		LogUtil.i("jhk", "收到了google  推送-------------------------------------------mediakey = ");
			   if(mediakey != null){
			      // Requires mediakey to have at least eight characters; the serial is its first
			      // eight.
			      String devicesn = mediakey.substring(0,8) ;
			    	LogUtil.i("jhk", "收到了google  推送-------------------------------------------pdb.getPush(devicesn) = ");
				   // A stored value of 1 means the device is muted and nothing is shown; any other
				   // value lets the notification through.
				   isPush = pdb.getPush(devicesn) == 1;
		           if(!isPush){
		        	   LogUtil.i("jhk", "显示通知 ");
		           	  // Written and flushed before posting, so the app sees the unread flag and
		           	  // the last device serial even if the notification is dismissed.
		           	  profile.setHasUnread(true);
		           	  profile.setDevicesn(devicesn);
		           	  profile.flush();
		           	  postNotification(context, bundle.getString("title"), devicesn);
		            }
			   }
      }else if(action.equals("com.google.android.c2dm.intent.REGISTRATION")){
    	   Profile profile = Profile.getInstance(context);
    	   // Stored for PushSetupActivity, which sends it as the push token when getIsBdPush()
    	   // returns 0.
    	   String registerId = bundle.getString("registration_id");
	       profile.setRegistrationId(registerId);
	       profile.flush();
	} 
	}
	}
	/**
	 * Static counter shared by every receiver instance, used both as the PendingIntent request
	 * code and the notification id.
	 */
	private static int i = 0;
	private void  sendToMain(Context context){
		Intent intent = new Intent();
		intent.setAction("notification");
		context.sendBroadcast(intent);
	}

	private void postNotification(Context context, String strTitle, String devicesn) { 
	     PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE); 
	     // ACQUIRE_CAUSES_WAKEUP turns the screen on. Because of ON_AFTER_RELEASE it stays lit a
	     // little after the immediate release below.
	     PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
						 			 		PowerManager.ACQUIRE_CAUSES_WAKEUP	|
						 			 		PowerManager.ON_AFTER_RELEASE	, 
						 			 		context.getPackageName()); 
	     wakelock.acquire(); 
	     wakelock.release();
	     
	     NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
	     
	     Intent intentAction = new Intent(context, NotificationReceiver.class); 
	     intentAction.setAction(MainActivity.GCM_NOTIFICATION);
	     intentAction.putExtra("devicesn", devicesn);
	     intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                 Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
	     // A request code that differs per notification keeps each PendingIntent separate, so its
	     // devicesn extra is not overwritten by a later post.
	     PendingIntent pendingIntent=PendingIntent.getBroadcast(context, i, intentAction, PendingIntent.FLAG_UPDATE_CURRENT); 
	     
	     Notification n = new NotificationCompat.Builder(context)  
                 .setSmallIcon(R.drawable.ic_launcher)  
                 .setContentTitle(strTitle)  
                 .setContentText("")  .setContentIntent(pendingIntent) 
                 .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                 .getNotification(); 
	     // Post-increment: the first notification gets id 0 and the next gets 1, so a new one
	     // never replaces an earlier one.
	     nManager.notify(i++, n);
	}
}
