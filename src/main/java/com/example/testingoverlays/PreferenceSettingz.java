/*
 * Full-screen settings screen where two seek bars set the touch dot's size and transparency, each
 * previewed on a sample image. Starting values come from the shared Setting instance. Edits stay
 * in two fields until the save button writes changed values back, sets the activity result,
 * finishes and starts ChatHeadService. Interstitial and banner ads load on creation, and the
 * interstitial is shown on save or back if it has loaded.
 */
package com.example.testingoverlays;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import main.settingz.Setting;

import belbenor.toucherlite.R;

import zare.services.ChatHeadService;

public class PreferenceSettingz extends FragmentActivity{
	/**
	 * Pending dot size in pixels, 64 to 256 from the seek bar; written to Setting only in
	 * savePrefs.
	 */
	int 	mTouchDotSize;
	/**
	 * Pending alpha, 20 to 255 from the seek bar; written to Setting only on save.
	 */
	int		mTouchDotTrans;
	
	SeekBar sizeSeek, transparencySeek;
	
	/**
	 * Offset added to bar progress, so the lowest alpha that can be chosen is 20, not 0.
	 */
	private static final int MIN_Transparency = 20;
	private static final int MAX_Transparency = 235;

	ImageView		testImage;
	Button			saveSettingBtn;
	Setting			mSetting;
	InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before setContentView, because requestWindowFeature throws once content
		// has been set.
		init();
		setContentView(R.layout.preferenc_settingz);
		initViews();
		
	}
	
	
	private void init() {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mSetting = Setting.getInstance(this);

		// Seeding from stored values lets savePrefs tell whether anything changed.
		mTouchDotSize = mSetting.getTouchDotSize();
		mTouchDotTrans = mSetting.getTouchDotTransparency();
	}

	private void initViews() {
		// Prepare an Interstitial Ad
		mInterstitialAd = new InterstitialAd(this);

		// Insert the Ad Unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		requestNewInterstitial();

		// The banner load is posted to the main thread's queue, so it runs after onCreate returns.
		new Handler().post(new Runnable() {

			@Override
			public void run() {

				AdView mAdView = (AdView) findViewById(R.id.adView);

				AdRequest adRequest = new AdRequest.Builder().build();

				mAdView.loadAd(adRequest);

			}
		});
		testImage = (ImageView) findViewById(R.id.test_image);
		changePreViewSize(mTouchDotSize);

		saveSettingBtn = (Button) findViewById(R.id.save_setting_btn);
		saveSettingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// savePrefs calls finish, but that only schedules the close, so this handler still
				// goes on to show the ad and start the service.
				savePrefs();
				 if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				Intent i = new Intent(PreferenceSettingz.this, ChatHeadService.class);
				i.setAction(ChatHeadService.ASSISTIVE_TOUCH_START_ACTION);
				startService(i);
			}
			
			
		});

		sizeSeek = (SeekBar) findViewById(R.id.dot_size_seek);
		// Progress 0 to 192 maps to sizes 64 to 256; for example, progress 100 gives 164.
		sizeSeek.setMax(192);
		
		sizeSeek.setProgress(mTouchDotSize-64);
		sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Size is read only when the finger lifts, so the preview resizes once per drag.
				mTouchDotSize = seekBar.getProgress()+64;
				changePreViewSize(mTouchDotSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				

			}
		});

		transparencySeek = (SeekBar) findViewById(R.id.dot_transparency_seek);
		// A max of 235 plus the offset of 20 caps alpha at 255; a stored alpha of 120 sets
		// progress 100.
		transparencySeek.setMax(MAX_Transparency);
		transparencySeek.setProgress(mTouchDotTrans-MIN_Transparency);
		transparencySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the release updates the pending value; the live preview below leaves it
				// untouched.
				mTouchDotTrans = seekBar.getProgress()+MIN_Transparency;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Applies the same offset, so the preview shows exactly the alpha that would be
				// saved.
				testImage.setAlpha(progress+MIN_Transparency);
			}
		});

	}
	
	private void savePrefs() {		
		// Set if either value differs from Setting; an untouched screen yields RESULT_CANCELED.
		boolean saved = false;
		
		if(mTouchDotSize!=mSetting.getTouchDotSize()){
			mSetting.setTouchDotSize(mTouchDotSize);
			saved = true;
		}
		
		if(mTouchDotTrans!=mSetting.getTouchDotTransparency()){
			mSetting.setTouchDotTransparency(mTouchDotTrans);
			saved = true;
		}
		
		if(saved)
			setResult(RESULT_OK);
		else
			setResult(RESULT_CANCELED);
		finish();
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	
	
	private void changePreViewSize(int size){		
		changeImageViewSize(this, testImage, size);
	}
	
	
	
	
	/**
	 * Sets width and height of the view's existing layout params to size, making it square, then
	 * reapplies them so a new layout pass happens.
	 */
	public static void changeImageViewSize(Context con, ImageView img, int size){
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.height = size;
		params.width = size;
		img.setLayoutParams(params);
	}
}
