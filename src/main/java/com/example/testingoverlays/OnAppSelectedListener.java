/*
 * Callback reporting a selected app's list position and package name.
 */
package com.example.testingoverlays;

public interface OnAppSelectedListener{
	void onAppSelected(int position, String packageName);
}
