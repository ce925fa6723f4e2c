/*
 * Checks VibratorHelper against Robolectric's shadow Vibrator, which keeps only the last request,
 * so each assert reads the call just before it.
 */
package main.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VibratorHelperTest {

	@Test
	public void vibratesForTimeAndPattern() {
		Context context = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		VibratorHelper.Vibrate(context, 300);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		VibratorHelper.KeyVibrate(context);
		// KeyVibrate is a fixed 20 ms pulse.
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
		long[] pattern = { 0, 100, 200 };
		VibratorHelper.Vibrate(context, pattern, true);
		assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
		// With repeat true the pattern loops from index 1, the 100 ms vibration, after the 0 ms
		// delay; with false the index is -1 and the pattern plays once.
		assertEquals(1, shadowOf(vibrator).getRepeat());
		VibratorHelper.Vibrate(context, pattern, false);
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}
}
