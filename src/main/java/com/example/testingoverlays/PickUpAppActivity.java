/*
 * Builds the list from every activity that answers the launcher intent. It keeps labels and
 * ResolveInfo entries in the same order, so a clicked row index finds its package. The slot number
 * comes from the starting intent. The choice goes out through a static listener rather than an
 * activity result, and then the activity finishes.
 */
package com.example.testingoverlays;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import belbenor.toucherlite.R;

/**
 * Lists the launchable apps; a pick is handed with the intent's "position" to the listener that
 * the service registered.
 */
public class PickUpAppActivity extends Activity {

	/**
	 * Static so the service can register it without holding this activity. It must be set before a
	 * row is clicked, because onItemClick calls it without a null check.
	 */
	private static OnAppSelectedListener sOnAppSelectedListener;

	public static void setOnAppSelectedListener(OnAppSelectedListener listener) {
		sOnAppSelectedListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_up_app);

		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Flags 0 apply no filtering, and the order of this result fixes the row order.
		final List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (ResolveInfo app : apps)
			labels.add(app.loadLabel(pm));

		ListView appList = (ListView) findViewById(R.id.app_list);
		appList.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// An intent without "position" gives 0. The menu counts slots from 1, so the
				// long-pressed second slot arrives as 2.
				sOnAppSelectedListener.onAppSelected(getIntent().getIntExtra("position", 0),
						apps.get(index).activityInfo.packageName);
				finish();
			}
		});
	}
}
