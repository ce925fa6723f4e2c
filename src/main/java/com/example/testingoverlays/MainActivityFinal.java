/*
 * Preferences drive the two checkboxes both ways: their state is read from the default
 * SharedPreferences on create and written back with commit on every change. Only the dot checkbox
 * reaches the service, and always through startService with an action, so turning the dot off is
 * also a start command. The admin request runs last in onCreate, after the screen is set up.
 */
package com.example.testingoverlays;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import belbenor.toucherlite.R;

import zare.services.ChatHeadService;

/**
 * The app's start: turns the dot and the start at boot on and off and opens the dot settings.
 * Opened with isOpenAdmin, it asks for the device admin that the Lock key needs.
 */
public class MainActivityFinal extends Activity {

	SharedPreferences spref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_final);
		spref = PreferenceManager.getDefaultSharedPreferences(this);

		CheckBox enableCheck = (CheckBox) findViewById(R.id.enable_assistive_check);
		// setChecked runs before the listener is attached, so restoring the stored state neither
		// rewrites the key nor sends the service an action. "enable_assisitive" must keep this
		// exact spelling, the one the tests read.
		enableCheck.setChecked(spref.getBoolean("enable_assisitive", false));
		enableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the flag is stored before the intent goes out.
				spref.edit().putBoolean("enable_assisitive", isChecked).commit();
				Intent i = new Intent(MainActivityFinal.this, ChatHeadService.class);
				// Stop arrives as an action on a start command, not through stopService, and the
				// service acts on the action it gets.
				i.setAction(isChecked ? ChatHeadService.ASSISTIVE_TOUCH_START_ACTION
						: ChatHeadService.ASSISTIVE_TOUCH_STOP_ACTION);
				startService(i);
			}
		});

		// ServiceStarter reads this key at boot.
		CheckBox bootCheck = (CheckBox) findViewById(R.id.boot_start_check);
		bootCheck.setChecked(spref.getBoolean("enable_boot_start", false));
		bootCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				spref.edit().putBoolean("enable_boot_start", isChecked).commit();
			}
		});

		findViewById(R.id.open_settings_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivityFinal.this, PreferenceSettingz.class));
			}
		});

		// The extra defaults to false, so a launcher start skips this. The menu's Lock key sets it
		// when the app is not an active admin, as ChatHeadServiceTest checks.
		if (getIntent().getBooleanExtra("isOpenAdmin", false)) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
					new ComponentName(this, MyDeviceAdminReceiver.class));
			// This text appears on the system's activation screen for MyDeviceAdminReceiver.
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admin_explanation));
			startActivity(intent);
		}
	}
}
