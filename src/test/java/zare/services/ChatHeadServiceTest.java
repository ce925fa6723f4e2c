/*
 * Robolectric tests of ChatHeadService. The service is created fresh for each test, and the shadow
 * of its window manager tells whether the dot or the menu is added. Touch helpers send
 * MotionEvents and advance the paused main looper, so GestureDetector's delayed tap and long-press
 * messages run. The tests reach package-visible fields of the service and read started intents,
 * notifications, alarms and toasts from Robolectric shadows.
 */
package zare.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import belbenor.toucherlite.R;

import com.example.testingoverlays.MainActivityFinal;
import com.example.testingoverlays.MyDeviceAdminReceiver;
import com.example.testingoverlays.PickUpAppActivity;
import com.example.testingoverlays.RocketActivity;

import java.time.Duration;
import java.util.List;

import main.settingz.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
	Application app;
	ServiceController<ChatHeadService> controller;
	ChatHeadService service;

	@Before
	public void create() {
		app = RuntimeEnvironment.getApplication();
		// create runs onCreate only; no start command has arrived, so the dot shown at first comes
		// from creation itself.
		controller = Robolectric.buildService(ChatHeadService.class).create();
		service = controller.get();
	}

	List<View> windows() {
		// These are the views currently added through the service's WindowManager; contains tells
		// whether the dot or the menu is showing.
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	static void touch(View view, long downTime, long time, int action, float x, float y) {
		// The last argument is the meta state. Events of one gesture share downTime, and for a
		// fresh event the raw coordinates equal x and y, which is what TouchDotView measures.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
	}

	static void idle(long millis) {
		// The main looper is paused, so delayed messages run only when this moves its clock
		// forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void tapDot() {
		// Down and up 50 ms apart cut the long-press wait short. Idling 500 ms then passes the 300
		// ms double-tap timeout, so the single tap is confirmed and the dot swaps for the menu.
		long t = SystemClock.uptimeMillis();
		touch(service.touchDotView, t, t, MotionEvent.ACTION_DOWN, 5, 5);
		touch(service.touchDotView, t, t + 50, MotionEvent.ACTION_UP, 5, 5);
		idle(500);
	}

	void assertDotShown() {
		assertTrue(windows().contains(service.touchDotView));
		assertFalse(windows().contains(service.homeView));
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void createdShowsDotInForeground() {
		assertTrue(windows().contains(service.touchDotView));
		// The foreground notification's content intent opens MainActivityFinal.
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertNotNull(n);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivityFinal.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void startCommandActions() {
		Setting setting = Setting.getInstance(app);
		setting.setTouchDotSize(150);
		setting.setTouchDotTransparency(90);
		View dot = service.touchDotView;
		// STOP hides the dot by setting it GONE.
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_STOP_ACTION)).startCommand(0, 1);
		assertEquals(View.GONE, dot.getVisibility());
		// An intent without an action leaves the visibility as it is.
		controller.withIntent(new Intent()).startCommand(0, 2);
		assertEquals(View.GONE, dot.getVisibility());
		// NOTIFY shows the dot again.
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_NOTIFY_ACTION)).startCommand(0, 3);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Each TOGGLE flips visibility, first to GONE and then back to VISIBLE.
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_TOGGLE)).startCommand(0, 4);
		assertEquals(View.GONE, dot.getVisibility());
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_TOGGLE)).startCommand(0, 5);
		assertEquals(View.VISIBLE, dot.getVisibility());
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_STOP_ACTION)).startCommand(0, 6);
		// START after STOP shows the dot and rereads Setting, so the stored size 150 becomes the
		// image width and 90 becomes its alpha.
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION)).startCommand(0, 7);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(150, service.touchDotView.getTouchDotImageView().getLayoutParams().width);
		assertEquals(90, service.touchDotView.getTouchDotImageView().getImageAlpha());
	}

	@Test
	public void singleTapSwapsDotForMenu() {
		tapDot();
		assertTrue(windows().contains(service.homeView));
		assertFalse(windows().contains(service.touchDotView));
	}

	@Test
	public void dragMovesDot() {
		long t = SystemClock.uptimeMillis();
		// Down at (10, 10) and a move to (60, 90) are a raw shift of (+50, +80). TouchDotView adds
		// that shift to the window position of the down, so the asserted (50, 180) holds for a dot
		// that starts at (0, 100).
		touch(service.touchDotView, t, t, MotionEvent.ACTION_DOWN, 10, 10);
		touch(service.touchDotView, t, t + 20, MotionEvent.ACTION_MOVE, 60, 90);
		touch(service.touchDotView, t, t + 40, MotionEvent.ACTION_UP, 60, 90);
		assertEquals(50, service.params.x);
		assertEquals(180, service.params.y);
	}

	@Test
	public void longPressHidesDotBehindNotification() {
		long t = SystemClock.uptimeMillis();
		touch(service.touchDotView, t, t, MotionEvent.ACTION_DOWN, 5, 5);
		// Holding for 1000 ms passes the long-press timeout, so onLongPress fires before the up.
		idle(1000);
		touch(service.touchDotView, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5);
		// The dot hides, and notification 1 offers it back: its content intent carries the start
		// action.
		assertEquals(View.GONE, service.touchDotView.getVisibility());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent show = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, show.getAction());
	}

	@Test
	public void doubleTapTogglesTorch() {
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		// Camera "0" becomes the first id that FlashLightActivity finds.
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		for (boolean on : new boolean[] { true, false }) {
			long t = SystemClock.uptimeMillis();
			// Two taps 150 ms apart fall inside the double-tap timeout and make one double tap;
			// the idle lets pending detector messages run. The first round turns the torch on and
			// the second turns it off, so the torch state is kept between double taps.
			touch(service.touchDotView, t, t, MotionEvent.ACTION_DOWN, 5, 5);
			touch(service.touchDotView, t, t + 50, MotionEvent.ACTION_UP, 5, 5);
			touch(service.touchDotView, t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5);
			touch(service.touchDotView, t + 150, t + 200, MotionEvent.ACTION_UP, 5, 5);
			idle(1000);
			assertEquals(on, shadowOf(cameras).getTorchMode("0"));
		}
	}

	@Test
	public void menuCenterTapShowsDot() {
		tapDot();
		// Once shown, the menu has been laid out and has a size. A tap at its center returns to
		// the dot.
		int w = service.circleMenu.getWidth(), h = service.circleMenu.getHeight();
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		touch(service.circleMenu, t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(service.circleMenu, t, t + 50, MotionEvent.ACTION_UP, w / 2, h / 2);
		assertDotShown();
	}

	@Test
	public void menuTurnSpinsItemAtTop() {
		tapDot();
		// c is half the menu width and serves for both axes, so the menu is taken as square. r is
		// how far right of the center the back key's center lies.
		float c = service.circleMenu.getWidth() / 2f;
		View back = service.backImage;
		float r = back.getLeft() + back.getWidth() / 2f - c;
		long t = SystemClock.uptimeMillis();
		// The finger starts on the back key, passes 45 degrees (0.7 is about cos 45) and ends
		// straight above the center. That is a quarter turn that brings back to the top. Only the
		// key that ends on top gets an animation, and recent stays without one.
		touch(service.circleMenu, t, t, MotionEvent.ACTION_DOWN, c + r, c);
		touch(service.circleMenu, t, t + 20, MotionEvent.ACTION_MOVE, c + r * 0.7f, c - r * 0.7f);
		touch(service.circleMenu, t, t + 40, MotionEvent.ACTION_MOVE, c, c - r);
		touch(service.circleMenu, t, t + 60, MotionEvent.ACTION_UP, c, c - r);
		assertNotNull(back.getAnimation());
		assertEquals(null, service.recentImage.getAnimation());
	}

	@Test
	public void destroyedSetsRestartAlarmAndRestarts() {
		// now is taken before the destroy, so the alarm is due at least one second after the test
		// began.
		long now = System.currentTimeMillis();
		tapDot();
		// Destroying removes every window, sets an alarm whose PendingIntent carries the start
		// action, and starts the service again at once.
		controller.destroy();
		assertTrue(windows().isEmpty());
		ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= now + 1000);
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void homeKeyGoesHome() {
		tapDot();
		// The home key starts the home screen and falls back to the dot.
		service.homeImage.performClick();
		Intent home = nextActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertDotShown();
	}

	@Test
	public void backKeyPerformsGlobalBack() {
		tapDot();
		service.backImage.performClick();
		// The back key goes through performGlobalAction, which the shadow records.
		assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
	}

	@Test
	public void recentKeyShowsDot() {
		tapDot();
		// The recent key only leaves the menu for the dot here.
		service.recentImage.performClick();
		assertDotShown();
	}

	@Test
	public void lockKeyLocksOnlyAsActiveAdmin() {
		tapDot();
		service.screenLock.performClick();
		// Without an active admin, the lock key opens MainActivityFinal with isOpenAdmin set and
		// leaves the keyguard unlocked.
		Intent ask = nextActivity();
		assertEquals(MainActivityFinal.class.getName(), ask.getComponent().getClassName());
		assertTrue(ask.getBooleanExtra("isOpenAdmin", false));
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(keyguard.isKeyguardLocked());

		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Once MyDeviceAdminReceiver is active, the same key locks the screen and starts no
		// activity.
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyDeviceAdminReceiver.class));
		tapDot();
		service.screenLock.performClick();
		assertTrue(keyguard.isKeyguardLocked());
		assertNull(nextActivity());
	}

	/**
	 * A package record whose ApplicationInfo flags decide its kind: FLAG_SYSTEM marks a system
	 * app, and 0 marks a user app.
	 */
	static PackageInfo app(String name, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		return info;
	}

	Intent boost() throws InterruptedException {
		// The menu animates as the boost begins; the helper then waits for the rocket screen that
		// follows.
		tapDot();
		service.boostImage.performClick();
		assertNotNull(service.circleMenu.getAnimation());
		return rocket();
	}

	Intent rocket() throws InterruptedException {
		Intent started = null;
		// Runs up to 250 rounds of 20 ms, about 5 s of real time. The sleeps leave room for work
		// finishing on other threads, and idle runs whatever reached the main looper. The helper
		// returns null if nothing starts in time.
		for (int n = 0; n < 250 && started == null; n++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			started = nextActivity();
		}
		return started;
	}

	@Test
	public void boostKillsUserAppsOnly() throws InterruptedException {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ShadowActivityManager shadowAm = shadowOf(am);
		pm.installPackage(app("com.sample.system", ApplicationInfo.FLAG_SYSTEM));
		assertEquals(RocketActivity.class.getName(), boost().getComponent().getClassName());
		// With only a system app installed, nothing is killed, and the shadow's last killed
		// package stays null.
		assertNull(shadowAm.getBackgroundPackage());
		// A boost ends with the "boosted" toast and the dot.
		assertEquals("boosted", ShadowToast.getTextOfLatestToast());
		assertDotShown();

		pm.installPackage(app("com.sample.user", 0));
		boost();
		// The user app, with flags 0, is passed to killBackgroundProcesses.
		assertEquals("com.sample.user", shadowAm.getBackgroundPackage());
	}

	@Test
	public void boostTappedTwiceEndsWithDot() throws InterruptedException {
		tapDot();
		service.boostImage.performClick();
		// A second click right after the first still leads to two rocket screens and ends with the
		// dot.
		service.boostImage.performClick();
		assertNotNull(rocket());
		assertNotNull(rocket());
		assertDotShown();
	}

	@Test
	public void pickedAppFillsSlotAndLaunches() {
		ComponentName main = new ComponentName("com.sample.app", "com.sample.app.Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// A launcher activity is registered so that both the picker and the slot launch can
		// resolve it.
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		tapDot();
		// Long-pressing the second slot, index 1, opens the picker with position 2.
		service.circleImage[1].performLongClick();
		Intent pick = nextActivity();
		assertEquals(2, pick.getIntExtra("position", 0));

		PickUpAppActivity picker = Robolectric.buildActivity(PickUpAppActivity.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.app_list);
		assertEquals(2, list.getCount());
		// There are two launcher rows, and the one whose text holds the package is clicked.
		int index = list.getItemAtPosition(0).toString().contains("com.sample.app") ? 0 : 1;
		// The click reaches the listener the service registered, which stores the package for slot
		// 2; the idle lets anything posted to the main looper finish before the read.
		list.performItemClick(null, index, 0);
		assertTrue(picker.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.sample.app", Setting.getInstance(app).getPackageAtPosition(2));

		tapDot();
		// A filled slot launches the app's launcher activity.
		service.circleImage[1].performClick();
		assertEquals(main, nextActivity().getComponent());

		// With its launcher filter gone, the slot finds nothing to launch; no activity starts and
		// the menu falls back to the dot.
		pm.clearIntentFilterForActivity(main);
		tapDot();
		service.circleImage[1].performClick();
		assertNull(nextActivity());
		assertDotShown();
	}

	@Test
	public void emptySlotAsksForLongPress() {
		tapDot();
		// The first slot, position 1, is unset and reads "no_package", so it asks for a long press
		// instead of launching.
		service.circleImage[0].performClick();
		assertEquals("Long Press to set an App", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
	}
}
