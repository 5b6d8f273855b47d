/*
 * Checks the result screen by seeding the "info" preferences with a sex and per-question scores,
 * then building AdviseActivity and reading its score text, advice, star rating, restart button and
 * back-key dialog.
 */
package cn.dr.lc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest {
	
	/** Stores a sex and answers under question keys, as ShowActivity does, then opens the result. */
	private AdviseActivity open(String sex, String... keysAndValues) {
		// Clearing first drops keys left by other tests, so only the given answers are counted.
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("info", Context.MODE_PRIVATE).edit().clear().putString("sex", sex);
		// Arguments alternate key then value; an odd count fails at i + 1.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putInt(keysAndValues[i], Integer.parseInt(keysAndValues[i + 1]));
		}
		// Committed before setup() runs the activity's lifecycle, so the screen sees these values.
		editor.commit();
		return Robolectric.buildActivity(AdviseActivity.class).setup().get();
	}
	
	private float stars(AdviseActivity activity) {
		return ((RatingBar) activity.findViewById(R.id.my_ratingBar)).getRating();
	}
	
	@Test
	public void showsScoreAdviceAndStars() {
		// "170" lies past the last question key and is not counted.
		AdviseActivity activity = open("boy", "101", "600", "169", "400", "170", "5000");
		assertEquals("2000RMB", ((TextView) activity.findViewById(R.id.my_score)).getText().toString());
		assertEquals("这样的男人算得上精品了，但是自己要好好把握哦。",
				((TextView) activity.findViewById(R.id.advise_text)).getText().toString());
		assertEquals(4f, stars(activity), 0f);
	}
	
	@Test
	public void starsFollowTheTiersOfEachSex() {
		// Each row is sex, expected score and expected stars, with scores on both sides of each
		// boundary; for boy 1299, 299 is stored under "101" and one star is expected.
		String[][] cases = {
			{"boy", "1299", "1"}, {"boy", "1300", "3"}, {"boy", "1999", "3"}, {"boy", "2000", "4"},
			{"boy", "2999", "4"}, {"boy", "3000", "5"},
			{"girl", "1999", "1"}, {"girl", "2000", "3"}, {"girl", "2799", "3"}, {"girl", "2800", "4"},
			{"girl", "3499", "4"}, {"girl", "3500", "5"},
		};
		for (String[] c : cases) {
			int answers = Integer.parseInt(c[1]) - 1000;
			AdviseActivity activity = open(c[0], "101", answers + "");
			assertEquals(c[0] + " " + c[1], Float.parseFloat(c[2]), stars(activity), 0f);
		}
	}
	
	@Test
	public void restartOpensMainActivity() {
		AdviseActivity activity = open("girl");
		// Restart must both start MainActivity and finish this screen.
		activity.findViewById(R.id.restart).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void backKeyAsksBeforeClosing() {
		ShowActivityTest.assertBackKeyAsksBeforeClosing(open("boy"));
	}
}
