/*
 * Robolectric tests of PreferenceSettingz through its package-visible seek bars, preview image and
 * save button. The asserts fix the mapping: size progress is size minus 64, and transparency
 * progress is alpha minus 20. A stored size of 100 therefore shows 36, and progress 136 saves 200.
 */
package com.example.testingoverlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import main.settingz.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zare.services.ChatHeadService;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingzTest {
	Setting setting;
	PreferenceSettingz activity;

	@Before
	public void start() {
		setting = Setting.getInstance(RuntimeEnvironment.getApplication());
		// Known values are stored before the activity is built, so its seek bars start from them.
		setting.setTouchDotSize(100);
		setting.setTouchDotTransparency(120);
		activity = Robolectric.buildActivity(PreferenceSettingz.class).setup().get();
	}

	/**
	 * Besides setting the progress, the helper calls onStopTrackingTouch as a finger lift would,
	 * since the activity reacts to the release.
	 */
	private static void release(SeekBar seek, int progress) {
		seek.setProgress(progress);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
	}

	@Test
	public void showsStoredSizeAndTransparency() {
		assertEquals(36, activity.sizeSeek.getProgress());
		assertEquals(100, activity.transparencySeek.getProgress());
	}

	@Test
	public void saveStoresChangesAndStartsService() {
		release(activity.sizeSeek, 136);
		// The preview resizes on release, before any save: 136 + 64 = 200 px.
		assertEquals(200, activity.testImage.getLayoutParams().width);
		release(activity.transparencySeek, 180);
		activity.saveSettingBtn.performClick();

		assertEquals(200, setting.getTouchDotSize());
		// 180 + 20 = 200.
		assertEquals(200, setting.getTouchDotTransparency());
		// Saving a change returns RESULT_OK, finishes the activity and sends the start action, so
		// the dot picks up the new look.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ChatHeadService.class.getName(), started.getComponent().getClassName());
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, started.getAction());
	}

	@Test
	public void saveWithoutChangeIsCanceled() {
		// Nothing moved since start, so saving returns RESULT_CANCELED.
		activity.saveSettingBtn.performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
