package main.utilities;

import android.content.Context;
import android.os.Vibrator;

/**
 * Static helpers that fetch the Vibrator from the given context on every call.
 */
public class VibratorHelper 
{

	/**
	 * Vibrates the device
	 * 
	 * @param context
	 * @param milliseconds
	 */
	public static void Vibrate(Context context, long milliseconds)
	{
		//Uses vibrator to vibrate according to milliseconds
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	
	/**
	 * Vibrates in complex patterns
	 * 
	 * @param context
	 * @param pattern
	 * 			- Start vibrating pause pattern
	 * @param isRepeat
	 * 			- True value will repeat the pattern from index 1 indefinitely
	 * 			- False makes the pattern vibrate only once
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat)
	{
		//uses vibrator to vibrate according to a vibration pattern
		//give -1 (minus one) if you don't want to repeat vibration pattern
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern is a start delay followed by alternating on and off times. Repeating from
		// index 1 skips the delay, so {0, 100, 200} loops 100 ms on, 200 ms off.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}
	
	/**
	 * A fixed 20 ms pulse used as key feedback.
	 */
	public static void KeyVibrate(Context context)
	{
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(20);
	}
}
