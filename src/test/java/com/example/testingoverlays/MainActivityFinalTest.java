/*
 * Robolectric tests that drive MainActivityFinal through its views and check the stored
 * preferences and the intents recorded by the shadow application. The last test feeds
 * ServiceStarter a boot broadcast. Robolectric gives each test a fresh application, so every key
 * starts unset.
 */
package com.example.testingoverlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import belbenor.toucherlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zare.services.ChatHeadService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFinalTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same default store that the activity and ServiceStarter use, read directly for the
	 * asserts.
	 */
	SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(app);

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void launcherTurnsDotAndBootStartOnAndOff() {
		// setup runs create, start and resume, as a real launch would.
		MainActivityFinal activity = Robolectric.buildActivity(MainActivityFinal.class, launcher()).setup().get();
		CheckBox enable = (CheckBox) activity.findViewById(R.id.enable_assistive_check);
		// The box starts unchecked because the key is unset, so the first click turns the dot on
		// and the second turns it off.
		enable.performClick();
		assertTrue(spref.getBoolean("enable_assisitive", false));
		// getNextStartedService takes the oldest recorded start off the queue, so each assert sees
		// the intent of one click, in order.
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, shadowOf(app).getNextStartedService().getAction());
		enable.performClick();
		assertFalse(spref.getBoolean("enable_assisitive", true));
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_STOP_ACTION, shadowOf(app).getNextStartedService().getAction());

		// Boot start only stores its flag; no service intent follows it.
		activity.findViewById(R.id.boot_start_check).performClick();
		assertTrue(spref.getBoolean("enable_boot_start", false));
		activity.findViewById(R.id.open_settings_btn).performClick();
		assertEquals(PreferenceSettingz.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openAdminAsksForDeviceAdmin() {
		// The extra alone makes onCreate start the admin request, which becomes the first recorded
		// activity.
		Robolectric.buildActivity(MainActivityFinal.class, launcher().putExtra("isOpenAdmin", true)).setup();
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(new ComponentName(app, MyDeviceAdminReceiver.class),
				ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
	}

	@Test
	public void bootStartsServiceOnlyWhenEnabled() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		new ServiceStarter().onReceive(app, boot);
		// With the key unset, no service is started and the queue stays empty.
		assertNull(shadowOf(app).getNextStartedService());

		spref.edit().putBoolean("enable_boot_start", true).commit();
		new ServiceStarter().onReceive(app, boot);
		// Enabling boot start also turns the dot preference on before the start action is sent.
		assertTrue(spref.getBoolean("enable_assisitive", false));
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, shadowOf(app).getNextStartedService().getAction());
	}
}
