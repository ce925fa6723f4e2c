/*
 * Keeps a floating dot over other apps as a foreground accessibility service and swaps it for a
 * circular menu of home, back, recent, lock, boost and three app-shortcut buttons. onCreate sets
 * context, then gets the system services, then builds the views, because each step uses what the
 * one before it made. The dot and the menu share one WindowManager.LayoutParams, and taps and menu
 * actions swap them by removing one view and adding the other. Intents sent to onStartCommand
 * show, hide or toggle the dot, and onDestroy schedules a restart of the service.
 */
package zare.services;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.Toast;

import com.example.testingoverlays.CheckRooted;
import com.example.testingoverlays.FlashLightActivity;
import com.example.testingoverlays.MainActivityFinal;
import com.example.testingoverlays.MyDeviceAdminReceiver;
import com.example.testingoverlays.OnAppSelectedListener;
import com.example.testingoverlays.PickUpAppActivity;
import com.example.testingoverlays.PreferenceSettingz;
import com.example.testingoverlays.RocketActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.szugyi.circlemenu.view.CircleImageView;
import com.szugyi.circlemenu.view.CircleLayout;

import custome.viewz.TouchDotView;

import java.util.List;
import java.util.Random;

import main.settingz.Setting;
import main.settingz.Util;
import main.utilities.KeyAction;

import belbenor.toucherlite.R;

//service
public class ChatHeadService extends AccessibilityService implements CircleLayout.OnRotationFinishedListener {

	/**
	 * Action strings matched in onStartCommand; the start action is also carried by the hidden-dot
	 * notification and by the restart alarm set in onDestroy.
	 */
	public static final String ASSISTIVE_TOUCH_START_ACTION = "devmob.assistive_start_action";
	public static final String ASSISTIVE_TOUCH_TOGGLE = "devmob.assistive_toggle";
	public static final String ASSISTIVE_TOUCH_STOP_ACTION = "devmob.assistive_stop_action";
	public static final String ASSISTIVE_TOUCH_NOTIFY_ACTION = "devmob.assistive_notify_action";

	private static final String TAG =  ChatHeadService.class.getSimpleName();

	/**
	 * Persisted settings: dot size and transparency, and the package stored for each app slot.
	 */
	private Setting mSetting;

	// vibrator
	Vibrator mVibrator;

	// Messaging
	private Handler mHandler;	
	/**
	 * Wait used by setChatHeadColor(true) before mRunnable runs.
	 */
	private static final long DELAY_MILLIS = 2000;

	// Notification
	private static final int NOTIFICATION_ID = 567832134;

	// Getting layout inflator
	LayoutInflater layoutInflater;

	// INITIALIZE DOT VIEW
	private static final int FOREGROUND_NOTIFICATION_ID = new Random(System.currentTimeMillis()).nextInt() + 1000;
	/**
	 * The menu layout; it is attached in place of touchDotView while open.
	 */
	View homeView;
	TouchDotView touchDotView;
	WindowManager windowManager;
	NotificationManager notificationManager;
	/**
	 * One layout shared by the dot and the menu, so the menu opens at the position the dot was
	 * last dragged to.
	 */
	WindowManager.LayoutParams params;
	Context context;
	CircleLayout circleMenu;
	CircleImageView homeImage;
	CircleImageView backImage;
	CircleImageView recentImage;
	CircleImageView screenLock;
	CircleImageView boostImage;
	/**
	 * Slot views for positions 1 to 3 in Setting; index i of this array pairs with index i of
	 * circleImage.
	 */
	int[] appImageIDs={R.id.app_num_1,R.id.app_num_2,R.id.app_num_3};
	CircleImageView[]  circleImage=new CircleImageView[3];
	GridView gridView;


	// Initialize variable for notification
	private int notificationIdOne = 111;
	private int notificationIdTwo = 112;
	private int numMessagesOne = 0;
	private int numMessagesTwo = 0;
	//flashlight
	protected boolean isFlashLightOn=false;
	/**
	 * Built in init with context, then toggled by a double tap on the dot.
	 */
	FlashLightActivity flashLight;
	AdView adView;


	/**
	 * Closes the menu back to the dot, opens PickUpAppActivity for the given slot, and registers
	 * the callback that stores the chosen package.
	 */
	public void showAppList( int position) {
		//Start the Activity
		try {
			// The swap comes first so the dot, not the menu, stays on screen while the picker
			// runs.
			windowManager.removeView(homeView);
			windowManager.addView(touchDotView,params);
			Intent dialogIntent = new Intent(this, PickUpAppActivity.class);
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialogIntent.putExtra("position", position);

			startActivity(dialogIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//GET Fired when selection is done
		PickUpAppActivity.setOnAppSelectedListener(new OnAppSelectedListener() {
			@Override
			public void onAppSelected(int position, String installedPackageNamez) {
				// The menu was set to GONE by the slot's long press; it is shown again here.
				circleMenu.setVisibility(View.VISIBLE);
				// Long presses pass positions 1 to 3, so a pick from the menu is saved here.
				if(position<4)
				{
					mSetting.savePackageAtPos(position, installedPackageNamez);
					
					// handleCircleMenu is run again because each slot's click listener holds the
					// package name read when it was built; without a rebuild, a tap would still
					// launch the old package.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							handleCircleMenu();
						}
					});
				}				
				else{
					
					circleImage[position-1].setImageResource(R.drawable.app_add_button);
				}
				
				Toast.makeText(ChatHeadService.this, installedPackageNamez+"selected at index "+position, Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Needs context already set, since FlashLightActivity and the foreground notification are
	 * built from it; it ends by promoting the service to the foreground.
	 */
	private void init() {

		mSetting = Setting.getInstance(this);

		// instantiate the windowManager
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// vibrator instance from android context
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		flashLight=new FlashLightActivity(context);
		runAsForeground();
	}

	/**
	 * Uses layoutInflater, windowManager and mSetting from init, so it must run after init.
	 */
	private void initViews() {
		// inflate the view
		homeView = layoutInflater.inflate(R.layout.sample_eight_items, null);

		touchDotView = new TouchDotView(this);

		// The ad request waits 250 ms so the inflated menu has its views before the AdView inside
		// it is looked up.
		Handler handler = new Handler();//Giving time to create Views before showing ads
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// In this case, we create a AdView via XML. We'll get a reference to our AdView in this activity:
				AdView mAdView = (AdView) homeView.findViewById(R.id.adView);
				// then we request our AdView to load an ad:
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			}
		}, 250);
		adView = new AdView(this);
		adView.setAdUnitId("");


		// params
		params = new WindowManager.LayoutParams(				
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,				
				WindowManager.LayoutParams.TYPE_PHONE,								
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT
				);
		// This rotation listener spins each item as the menu stops turning; see
		// onRotationFinished.
		circleMenu = (CircleLayout) homeView.findViewById(R.id.main_circle_layout);
		circleMenu.setOnRotationFinishedListener(this);
		// Wires every menu button and fills the app slots from saved settings.
		handleCircleMenu();
		//Show menu on the center click of the menu
		circleMenu.setOnCenterClickListener(new CircleLayout.OnCenterClickListener() {

			@Override
			public void onCenterClick() {

				// The centre of the menu closes it: the dot is added back and the menu removed.
				windowManager.addView(touchDotView, params);
				windowManager.removeView(homeView);
			}
		});
		// With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, so drag
		// coordinates can be written into them as they are.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// initial position of the touch dot view
		params.x = 0;
		params.y = 100;

		// add this view to this service
		windowManager.addView(touchDotView, params);
		// create setOnLickListener to this view
		touchDotView.setOnTouchDotViewListener(new TouchDotView.OnTouchDotViewListener() {

			@Override
			public void onTouchUp(View viewz, int x, int y) {
			}

			@Override
			public void onSingleTap(View homeImageView) {
				// A single tap opens the menu at the dot's current params.
				windowManager.removeView(touchDotView);
				windowManager.addView(homeView,params);
			}

			@Override
			public void onScrollTo(View viewz, int x, int y) {
			}

			@Override
			public void onLongPress() {
				// A long press hides the dot and posts a notification; tapping that notification
				// sends the start action, which shows the dot again.
				showTouchDotInNotify();      
				setTouchViewEnable(false);
			}

			@Override
			public boolean onDoubleTap() {
				// Each double tap flips the stored flash state and passes the new state on.
				isFlashLightOn=!isFlashLightOn;
				flashLight.toggleFlash(isFlashLightOn);
				return false;
			}

			@Override
			public boolean onDragView(View viewz, int x, int y) {
				// Moving the shared params also moves where the menu will appear next time.
				params.x = x;
				params.y = y;
				windowManager.updateViewLayout(touchDotView, params);
				return false;
			}
		});

	}
	/*Updates the dot view  with user specified size and transperency*/
	public void refreshDotView() {

		// CHANGE SETTINGS FOR TOUCH DOT VIEW
		touchDotView.getTouchDotImageView().setAlpha(mSetting.getTouchDotTransparency());

		PreferenceSettingz.changeImageViewSize(context, touchDotView.getTouchDotImageView(), mSetting.getTouchDotSize());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// INITIALIZE AND CREATE VIEWS
		init();
		initViews();
	}

	
	/**
	 * Looks up every menu button and sets its listeners; it also reads each app slot's saved
	 * package, so it is run again after a slot changes.
	 */
	private void handleCircleMenu() {
		//Create circle menu items
		recentImage = (CircleImageView) circleMenu.findViewById(R.id.recent_button_image);
		//Set Recent Key Action
		recentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				KeyAction.doRecentAction();
				//Restart Dot View after Action
				windowManager.removeView(homeView);
				windowManager.addView(touchDotView, params);
			}
		});
		// Home and recent close the menu after their action; only the back button's failure branch
		// below does the same.
		homeImage = (CircleImageView)  circleMenu.findViewById(R.id.home_button_tap_image);//Set Home Key Action
		homeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goHome();
				//Restart Dot View after Action
				windowManager.removeView(homeView);
				windowManager.addView(touchDotView, params);
			}
		});
		backImage = (CircleImageView) circleMenu.findViewById(R.id.back_button_image);

		backImage.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// From API 16 the accessibility global back action is used; if it returns false,
				// the accessibility settings screen opens so the service can be enabled there.
				if(Build.VERSION.SDK_INT >= 16){
					boolean isPerformed=performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
					if(!isPerformed)
					{
						Intent intent=new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} else {
					// Below API 16 a back key needs root; without root the user is told, and the
					// menu closes.
					if (CheckRooted.canRunRootCommands()) {
						KeyAction.doBackAction();
					} else {
						Toast.makeText(ChatHeadService.this, "can't perform action", Toast.LENGTH_LONG).show();
						windowManager.removeView(homeView);
						windowManager.addView(touchDotView, params);
					}
				}
			}
		});
		screenLock = (CircleImageView) circleMenu.findViewById(R.id.screenlock_button_image);
		//Set screen lock action
		screenLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {  
				lock();
				//Restart Dot View after Action
				windowManager.removeView(homeView);
				windowManager.addView(touchDotView, params);
			}
		});

		boostImage = (CircleImageView) circleMenu.findViewById(R.id.boost_button_image);
		
		boostImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The spinning animation is passed to Boost so the final progress message can stop
				// it.
				Animation anim =rotatingAnim();
				new Boost(anim).start();
			}
		}); 
		
		
		for(int i=0; i<3; i++)
		{
			// A final copy of i lets the listeners use the slot index, as z, after the loop moves
			// on.
			final int z=i;
			circleImage[i]=(CircleImageView) circleMenu.findViewById(appImageIDs[z]);
			// Slots 0 to 2 read saved positions 1 to 3; the string "no_package" marks a slot with
			// no app chosen.
			final String pckgName = mSetting.getPackageAtPosition(z+1);// app filled

			if(pckgName.equals("no_package"))
			{
				circleImage[i].setImageResource(R.drawable.app_add_button);
			}
			else
			{
				circleImage[i].setImageDrawable(Util.getImageDrawable(context, pckgName));
			}	
			circleImage[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(pckgName.equals("no_package"))
					{
						Toast.makeText(context, "Long Press to set an App", Toast.LENGTH_LONG).show();
					}
					else{
						Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(pckgName);
						// null once the app is uninstalled or has no launcher entry
						if(LaunchIntent != null)
							context.startActivity(LaunchIntent);
						//Restart Dot View after Action
						windowManager.removeView(homeView);
						windowManager.addView(touchDotView, params);
					}
				}
			});
			circleImage[i].setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					// The menu hides while the picker is open; the selection callback in
					// showAppList shows it again.
					circleMenu.setVisibility(View.GONE);
					showAppList(z+1);
					return true;
				}
			});
		}
	}

	/**
	 * Returns START_STICKY on every path, so the system may recreate the service after it is
	 * killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// a sticky restart delivers no intent
		String action = intent != null ? intent.getAction() : null;
		if (Util.isStringNull(action))
			return START_STICKY;
		// Start refreshes the dot's look and shows it; stop hides it; notify shows it without a
		// refresh.
		if (action.equals(ASSISTIVE_TOUCH_START_ACTION)) {
			setTouchViewEnable(true);          
			refreshDotView();
		} else if (action.equals(ASSISTIVE_TOUCH_STOP_ACTION)) {                     
			setTouchViewEnable(false);
		} else if (action.equals(ASSISTIVE_TOUCH_NOTIFY_ACTION)) {
			setTouchViewEnable(true);                
		}else if (action.equals(ASSISTIVE_TOUCH_TOGGLE)) {
			// Only GONE counts as hidden, so a dot that is INVISIBLE would be hidden by a toggle,
			// not shown.
			if(touchDotView.getVisibility() == View.GONE){
				setTouchViewEnable(true);
			}else{
			setTouchViewEnable(false);
			}
			refreshDotView(); 			
		}

		return START_STICKY;
	}

	public void setTouchViewEnable(Boolean flag){
		if(flag){                        
			touchDotView.setVisibility(View.VISIBLE);
		}else{
			touchDotView.setVisibility(View.GONE);
		}
	}


 	@Override
	public void onDestroy() {
		
		// Before the service goes, an RTC_WAKEUP alarm is set for 1000 ms ahead to send the start
		// action to this package's service.
		AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent(ASSISTIVE_TOUCH_START_ACTION);
		i.setPackage(getPackageName());
		// FLAG_CANCEL_CURRENT replaces any pending intent left from an earlier destroy, so only
		// the latest one is scheduled.
		PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

		am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + 1000), pi);

		// The overlay windows go with this service; the restarted one adds its own dot.
		if(touchDotView.getParent() != null) windowManager.removeView(touchDotView);
		if(homeView.getParent() != null) windowManager.removeView(homeView);
		super.onDestroy();
	    startService(new Intent(this, ChatHeadService.class));
	  }

	/**
	 * Resets the dot background; it is posted after DELAY_MILLIS by setChatHeadColor(true).
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			setChatHeadColor(false);
		}
	};

	private void setChatHeadColor(boolean touch) {
		if (touch) {
			touchDotView.setBackgroundResource(R.drawable.ic_launcher);
			mHandler.postDelayed(mRunnable, DELAY_MILLIS);
		} else {
			touchDotView.setBackgroundResource(R.drawable.ic_launcher);
		}

	}


	public static Boolean isServiceRunning() {
		
		return null;

	}

	/**
	 * A repeat count of 6 plays the clockwise rotation seven times in all, unless the boost's
	 * final message cancels it first.
	 */
	public Animation rotatingAnim()
	{
		Animation rotation = AnimationUtils.loadAnimation(this, R.anim.clock_wise_rotation);
		rotation.setRepeatCount(6);
		circleMenu.startAnimation(rotation);
		return rotation;
	}
	
	/**
	 * Notification id 1 is replaced by each long press rather than stacked; auto-cancel removes it
	 * once tapped, and its FLAG_UPDATE_CURRENT pending intent carries the start action.
	 */
	private void showTouchDotInNotify() {
		Intent intent = new Intent(context, ChatHeadService.class);
		intent.setAction(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION);
		PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder b = new NotificationCompat.Builder(context);
		b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher).setTicker("Toucher Dot").setContentTitle("Toucher Lite")
		.setContentText("Touch Dot is hiding here.").setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND).setContentIntent(contentIntent).setContentInfo("Info");

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, b.build());
	}
	/**
	 * To run the service in the foreground.
	 */
	private void runAsForeground() {
		// A foreground notification keeps the service from being stopped as readily as a
		// background one.
		startForeground(FOREGROUND_NOTIFICATION_ID, getCompatNotification());
	}
	/**
	 * Builds the foreground notification.
	 */
	private Notification getCompatNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Toucher Lite Started..").setTicker("Toucher Lite").setWhen(System.currentTimeMillis());
		Intent intent = new Intent(context, MainActivityFinal.class);
		// Tapping the foreground notification opens MainActivityFinal.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(contentIntent);
		return builder.build();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent arg0) {

	}
	@Override
	public void onInterrupt() {

	}

	/**
	 * Spins the view one full turn about its centre in 250 ms; a 120 by 120 view pivots at 60, 60.
	 */
	@Override
	public void onRotationFinished(View view, String name) {
		Animation animation = new RotateAnimation(0, 360, view.getWidth() / 2, view.getHeight() / 2);
		animation.setDuration(250);

		view.startAnimation(animation);
	}



	void goHome(){
		try{
			Intent i=new Intent();
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
			// context, not from an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(i);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/*Locks the screen if device admin is active, otherwise opens the admin request*/
	void lock()
	{
		DevicePolicyManager mDevicePolicyManager;
		ComponentName mComponentName;
		mDevicePolicyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);  
		mComponentName  = new ComponentName(context, MyDeviceAdminReceiver.class);

		boolean active = mDevicePolicyManager.isAdminActive(mComponentName);   
		// Locking needs the app's device admin to be active; if it is not, MainActivityFinal opens
		// with isOpenAdmin set to true.
		if(active)
		{
			mDevicePolicyManager.lockNow();  
		}
		else{
			Intent intent = new Intent(this,MainActivityFinal.class);
			intent.putExtra("isOpenAdmin", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	}

	/**
	 * Runs off the main thread, ending background processes of installed apps, and reports
	 * progress to progressHandler as it goes.
	 */
	public class Boost extends Thread {

		Animation anim;
		public Boost(Animation anim)
		{
			this.anim=anim;
		}

		@Override
		public void run() {
			try {

				int killCount = 0; //count of the apps whose background processes are killed

				int progress = 0;
				List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
				// Progress counts every installed app, skipped ones included, so with 200 apps the
				// factor is 0.5 and the 50th app reports 25.
				float factor = (float)100/packages.size();
				Log.i("factor",factor+"  "+packages.size());
				ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				for (ApplicationInfo packageInfo : packages)
				{
					progress++;
					// Apps with the system flag are skipped, as is this app's own package.
					if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue; // system apps are ignored
					if(packageInfo.packageName.equals(context.getPackageName())) continue;//for ignoring the toucher application
					mActivityManager.killBackgroundProcesses(packageInfo.packageName);
					killCount++;
					Message msg = Message.obtain();
					msg.arg1 = (int) (progress*factor);
					msg.setTarget(progressHandler);
					msg.sendToTarget();
					// A 50 ms pause follows each app whose processes were ended.
					Thread.sleep(50);


				}

				// The last message carries arg1 100 and the animation; its non-null obj is what
				// makes the handler act.
				Message msg = Message.obtain();
				msg.arg1 = 100;
				msg.obj=anim;
				msg.setTarget(progressHandler);
				msg.sendToTarget();
			} catch (Exception e) {e.printStackTrace();}

		}
	}

	/**
	 * Created with the service on the main thread, so messages sent from Boost are handled where
	 * the overlay views may be changed. Only the final message, which carries the animation, is
	 * acted on.
	 */
	Handler progressHandler = new Handler(){
		@Override
		public void handleMessage (Message msg){
			// Cancels the menu's spin, opens RocketActivity, closes the menu if it is still
			// attached, and shows a toast.
			if(msg.obj != null) {
				Animation a = (Animation) msg.obj;
				a.cancel();
				Intent i=new Intent(context, RocketActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				// The menu may already be closed, by its centre or by an earlier boost.
				if(homeView.getParent() != null) {
					windowManager.removeView(homeView);
					windowManager.addView(touchDotView, params);
				}
				Toast.makeText(context, "boosted", Toast.LENGTH_SHORT).show();
			}

		}
	};


}
