package com.example.testingoverlays;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import zare.services.ChatHeadService;

/**
 * Starts Assistive Touch when system boot completes(if enabled in preference by user)
 */
public class ServiceStarter extends BroadcastReceiver {

	public ServiceStarter() {

	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
		// Does nothing unless the user turned boot start on, and an absent key means off.
		boolean enable = spref.getBoolean("enable_boot_start", false);
		if(enable) {			
			// commit() writes synchronously, so the flag is stored before the service is started.
			spref.edit().putBoolean("enable_assisitive", true).commit();
			final Intent i = new Intent(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION);
			// Named by package, so that the intent reaches ChatHeadService where implicit service
			// intents are refused.
			i.setPackage(context.getPackageName());
			context.getApplicationContext().startService(i);
		}
	}	
}
