/*
 * Switches the torch of the first camera id that CameraManager lists, using the manager fetched
 * once from the context given to the constructor.
 */
package com.example.testingoverlays;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/**
 * The torch of the device's first camera. Not an Activity: the service makes it with
 * new FlashLightActivity(context).
 */
public class FlashLightActivity {
	private final CameraManager mCameraManager;

	public FlashLightActivity(Context context) {
		mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	}

	public void toggleFlash(boolean isOn) {
		try {
			String[] ids = mCameraManager.getCameraIdList();
			// With no camera the call does nothing, and an access error is only printed, so
			// callers never learn whether the torch changed.
			if (ids.length > 0)
				mCameraManager.setTorchMode(ids[0], isOn);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}
}
