/*
 * Each call starts its own su process, writes the command and exit, and closes the input. It
 * neither waits nor reads output, so it returns before the key is delivered.
 */
package main.utilities;

import android.view.KeyEvent;

import java.io.DataOutputStream;

/**
 * Sends key events through a root shell (su, then input keyevent).
 */
public class KeyAction {

	public static void doRecentAction() {
		sendKey(KeyEvent.KEYCODE_APP_SWITCH);
	}

	public static void doBackAction() {
		sendKey(KeyEvent.KEYCODE_BACK);
	}

	private static void sendKey(int keyCode) {
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(su.getOutputStream());
			// For back the line is "input keyevent 4", the value of KEYCODE_BACK.
			os.writeBytes("input keyevent " + keyCode + "\nexit\n");
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
