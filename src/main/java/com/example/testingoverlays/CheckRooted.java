/*
 * Probes for root by starting su, writing "id -u" and "exit" to its input and reading the first
 * line it prints. Only an exact "0" counts, and any exception, such as su not being found, gives
 * false.
 */
package com.example.testingoverlays;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class CheckRooted {

	/**
	 * True only when a su shell runs a command as uid 0.
	 */
	public static boolean canRunRootCommands() {
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(su.getOutputStream());
			os.writeBytes("id -u\nexit\n");
			os.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(su.getInputStream()));
			// This is null when su ends without printing, which also gives false.
			String uid = in.readLine();
			su.waitFor();
			return "0".equals(uid);
		} catch (Exception e) {
			return false;
		}
	}
}
