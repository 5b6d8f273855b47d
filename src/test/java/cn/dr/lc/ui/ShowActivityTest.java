/*
 * Drives the question screen as a user would: MainActivity's button supplies the intent,
 * ShowActivity is built from it, and the expected titles, answers and values come from parsing the
 * same asset for that sex. The tests cover the first question, storing an answer in "info", the
 * back button on question one, finishing into AdviseActivity, and the back-key dialog shared with
 * AdviseActivityTest.
 */
package cn.dr.lc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dr.lc.entity.MainEntity;
import cn.dr.lc.xml.XmlParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	
	/** Opens ShowActivity with the intent that MainActivity's button for this sex starts. */
	private ShowActivity start(String sex) {
		// Going through MainActivity keeps the "sex" extra identical to the one the app really
		// sends.
		MainActivity main = MainActivityTest.launch();
		main.findViewById(sex.equals("boy") ? R.id.boy_test : R.id.girl_test).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
	}
	
	private List<MainEntity> questions(Activity activity, String sex) throws Exception {
		// Expected values come from the same asset the screen shows, so the test follows edits to
		// the data file.
		return new XmlParser().getQuestions(activity.getAssets().open(sex + "_data.xml"));
	}
	
	private String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.question_title)).getText().toString();
	}
	
	private RadioButton answer(Activity activity, int i) {
		// Answers are the RadioGroup's children in file order, so index i matches
		// getList().get(i).
		return (RadioButton) ((RadioGroup) activity.findViewById(R.id.question)).getChildAt(i);
	}
	
	@Test
	public void showsTheFirstQuestionOfItsSex() throws Exception {
		for (String sex : new String[] {"boy", "girl"}) {
			ShowActivity activity = start(sex);
			MainEntity first = questions(activity, sex).get(0);
			assertEquals(first.getTitle(), title(activity));
			RadioGroup group = (RadioGroup) activity.findViewById(R.id.question);
			assertEquals(first.getList().size(), group.getChildCount());
			assertEquals(first.getList().get(0).getContent(), answer(activity, 0).getText().toString());
			assertEquals(Color.BLACK, answer(activity, 0).getCurrentTextColor());
		}
	}
	
	@Test
	public void checkingAnAnswerStoresItsValueAndAdvances() throws Exception {
		SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
		// Seeds a stale answer before start; the activity is expected to clear old answers but
		// keep the sex.
		info.edit().putInt("102", 999).commit();
		ShowActivity activity = start("boy");
		List<MainEntity> questions = questions(activity, "boy");
		// An answer left from an earlier run is gone, and the sex is kept.
		assertFalse(info.contains("102"));
		assertEquals("boy", info.getString("sex", null));
		
		// Picking the third answer of the first question should store its value under "101" and
		// move on to question two.
		answer(activity, 2).performClick();
		assertEquals(questions.get(0).getList().get(2).getValue(), info.getInt("101", -1));
		assertEquals(questions.get(1).getTitle(), title(activity));
	}
	
	@Test
	public void backOnTheFirstQuestionStaysThere() throws Exception {
		ShowActivity activity = start("boy");
		List<MainEntity> questions = questions(activity, "boy");
		activity.findViewById(R.id.back_button).performClick();
		// Back on question one shows this toast and leaves the title unchanged; next still
		// advances afterwards.
		assertEquals("已经是第一题", ShadowToast.getTextOfLatestToast());
		assertEquals(questions.get(0).getTitle(), title(activity));
		activity.findViewById(R.id.next_button).performClick();
		assertEquals(questions.get(1).getTitle(), title(activity));
	}
	
	@Test
	public void theLastAnswerOpensAdviseActivity() throws Exception {
		ShowActivity activity = start("girl");
		int count = questions(activity, "girl").size();
		// Each click answers the current question and advances, so count clicks on answer 0 reach
		// the end.
		for (int i = 0; i < count; i++) {
			answer(activity, 0).performClick();
		}
		// LoadThread posts to the main looper after one second.
		Intent next = null;
		// Polls up to 100 times with 100 ms sleeps, about ten seconds, idling the main looper each
		// time so the delayed post can run.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(AdviseActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void backKeyAsksBeforeClosing() {
		assertBackKeyAsksBeforeClosing(start("boy"));
	}
	
	/** Cancel keeps the screen open; OK closes it. */
	static void assertBackKeyAsksBeforeClosing(Activity activity) {
		// Cancel is tried first so the activity is still open when OK is tested; the reverse order
		// would test cancel on a finishing activity.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(button).performClick();
			// Idling lets the dialog's click handling run before isFinishing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
		}
	}
}
