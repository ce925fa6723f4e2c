/*
 * Only inflates the rocket layout; it reads no extras and sets no result.
 */
package com.example.testingoverlays;

import android.app.Activity;
import android.os.Bundle;

import belbenor.toucherlite.R;

/**
 * Shown after a boost.
 */
public class RocketActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rocket);
	}
}
