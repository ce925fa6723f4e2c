package zare.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.testingoverlays.MainActivityFinal;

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
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
	Application app;
	ServiceController<ChatHeadService> controller;
	ChatHeadService service;

	@Before
	public void create() {
		app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(ChatHeadService.class).create();
		service = controller.get();
	}

	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	static void touch(View view, long downTime, long time, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void tapDot() {
		long t = SystemClock.uptimeMillis();
		touch(service.touchDotView, t, t, MotionEvent.ACTION_DOWN, 5, 5);
		touch(service.touchDotView, t, t + 50, MotionEvent.ACTION_UP, 5, 5);
		idle(500);
	}

	@Test
	public void createdShowsDotInForeground() {
		assertTrue(windows().contains(service.touchDotView));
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
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_STOP_ACTION)).startCommand(0, 1);
		assertEquals(View.GONE, dot.getVisibility());
		controller.withIntent(new Intent()).startCommand(0, 2);
		assertEquals(View.GONE, dot.getVisibility());
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_NOTIFY_ACTION)).startCommand(0, 3);
		assertEquals(View.VISIBLE, dot.getVisibility());
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_TOGGLE)).startCommand(0, 4);
		assertEquals(View.GONE, dot.getVisibility());
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_TOGGLE)).startCommand(0, 5);
		assertEquals(View.VISIBLE, dot.getVisibility());
		controller.withIntent(new Intent(ChatHeadService.ASSISTIVE_TOUCH_STOP_ACTION)).startCommand(0, 6);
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
		idle(1000);
		touch(service.touchDotView, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5);
		assertEquals(View.GONE, service.touchDotView.getVisibility());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent show = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, show.getAction());
	}

	@Test
	public void doubleTapTogglesTorch() {
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		for (boolean on : new boolean[] { true, false }) {
			long t = SystemClock.uptimeMillis();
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
		int w = service.circleMenu.getWidth(), h = service.circleMenu.getHeight();
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		touch(service.circleMenu, t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(service.circleMenu, t, t + 50, MotionEvent.ACTION_UP, w / 2, h / 2);
		assertTrue(windows().contains(service.touchDotView));
		assertFalse(windows().contains(service.homeView));
	}

	@Test
	public void menuTurnSpinsItemAtTop() {
		tapDot();
		float c = service.circleMenu.getWidth() / 2f;
		View back = service.backImage;
		float r = back.getLeft() + back.getWidth() / 2f - c;
		long t = SystemClock.uptimeMillis();
		touch(service.circleMenu, t, t, MotionEvent.ACTION_DOWN, c + r, c);
		touch(service.circleMenu, t, t + 20, MotionEvent.ACTION_MOVE, c + r * 0.7f, c - r * 0.7f);
		touch(service.circleMenu, t, t + 40, MotionEvent.ACTION_MOVE, c, c - r);
		touch(service.circleMenu, t, t + 60, MotionEvent.ACTION_UP, c, c - r);
		assertNotNull(back.getAnimation());
		assertEquals(null, service.recentImage.getAnimation());
	}

	@Test
	public void destroyedSetsRestartAlarmAndRestarts() {
		long now = System.currentTimeMillis();
		controller.destroy();
		ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= now + 1000);
		assertEquals(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
