/*
 * Checks that the launcher intent reaches MainActivity and that each test button starts
 * ShowActivity with its own "sex" extra.
 */
package cn.dr.lc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/** Starts the app as a launcher does, from the manifest's MAIN/LAUNCHER activity. */
	static MainActivity launch() {
		// Resolving through the package manager also checks that the manifest marks MainActivity
		// as the launcher for this package.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.dr.lc.ui");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
	
	@Test
	public void eachButtonOpensShowActivityWithItsSex() {
		MainActivity activity = launch();
		int[] buttons = {R.id.boy_test, R.id.girl_test};
		String[] sexes = {"boy", "girl"};
		// Both clicks go to one activity; getNextStartedActivity takes the started intents in
		// order, so index i pairs with the i-th click.
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(sexes[i], next.getStringExtra("sex"));
		}
	}
}
