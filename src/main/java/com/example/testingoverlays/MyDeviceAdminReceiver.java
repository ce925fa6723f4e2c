package com.example.testingoverlays;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin with the force-lock policy, so that the menu's Lock key can lock the screen.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
