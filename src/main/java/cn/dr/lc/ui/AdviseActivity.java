/*
 * Shows the quiz result by adding the stored answer values in the "info" preferences to a base of
 * 1000. It then picks an advice text and a star rating from the stored sex and the score band, and
 * fills the advise layout with them. The restart button returns to MainActivity, and the back key
 * asks for confirmation before finishing. It relies on ShowActivity having already written "sex"
 * and the per-question answer keys.
 */
package cn.dr.lc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dr.lc.constant.Constant;

public class AdviseActivity extends Activity {
	private static final String TAG = "AdviseActivity";
	
	private Button restartButton;
	
	private TextView scoreTextView;
	
	private TextView adviseTextView;
	
	private RatingBar ratingBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.advise);
        init();
	}
	
	private void init() {
		// Returns the score text, the advice text and the rating string, in that order; index 2 is
		// parsed as a float below.
		String[] s = readSharedPreferences();
		
		restartButton = (Button)findViewById(R.id.restart);
		scoreTextView = (TextView)findViewById(R.id.my_score);
		adviseTextView = (TextView)findViewById(R.id.advise_text);
		ratingBar = (RatingBar)findViewById(R.id.my_ratingBar);
		
		scoreTextView.setText(s[0]);
		adviseTextView.setText(s[1]);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		// The rating is always one of "1", "3", "4" or "5" when sex is "boy" or "girl"; for any
		// other sex s[2] is null, and parseFloat throws on null.
		ratingBar.setRating(Float.parseFloat(s[2]));
		restartButton.setOnClickListener(listener);
	}
	
	private String[] readSharedPreferences() {
		String[] s = new String[3];
		
		Log.i(TAG, "readSharedPreferences");
		SharedPreferences	sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		// Each question's value is added to this base, so a run with answers worth 200, 300 and
		// 500 totals 2000 and shows "2000RMB".
		int baseScore = 1000;
		// Answers are stored under question keys "101".."169"
		for (int i = 101; i < 170; i++) {
			// A question key that was never written defaults to 0, so an unanswered question
			// leaves the total unchanged.
			baseScore += sharedPreferences.getInt(i + "", 0);
		}
		s[0] = baseScore + "RMB";
		// Defaults to null when ShowActivity never stored a sex, and getAdvise calls equals on it,
		// which then throws.
		String sex = sharedPreferences.getString("sex", null);
		String[] advise = getAdvise(sex, baseScore);
		s[1] = advise[0];
		s[2] = advise[1];
		
		return s;
	}
	
	/**
	 * Maps score bands to advice and a rating, with stricter thresholds for "girl"
	 * (2000/2800/3500) than for "boy" (1300/2000/3000); for example, a boy scoring 2000 falls into
	 * [2000,3000) and gets rating "4". Any other sex leaves both entries null.
	 */
	private String[] getAdvise(String sex, int score) {
		String[] s = new String[2];
		if (sex.equals("boy")) {
			if(score < 1300) {
				s[0] = "此等恶男不要也罢，要了不够丢人的。";
				s[1] = "1";
			} else if (score >= 1300 && score < 2000) {
				s[0] = "此男人中规中矩，算不上优秀，但也不拙劣，自己喜欢就好。";
				s[1] = "3";
			} else if (score >= 2000 && score < 3000) {
				s[0] = "这样的男人算得上精品了，但是自己要好好把握哦。";
				s[1] = "4";
			} else {
				s[0] = "此乃绝种好男人，国宝级限量版。";
				s[1] = "5";
			}
		} else if (sex.equals("girl")) {
			if(score < 2000) {
				s[0] = "此等俗女不要也罢，要了不够麻烦的。";
				s[1] = "1";
			} else if (score >= 2000 && score < 2800) {
				s[0] = "此女人中规中矩，算不上优秀，但也不拙劣，自己喜欢就好。";
				s[1] = "3";
			} else if (score >= 2800 && score < 3500) {
				s[0] = "这样的女人算得上尤物了，但是自己要好好把握哦。";
				s[1] = "4";
			} else {
				s[0] = "此乃绝种好女人，国宝级限量版。";
				s[1] = "5";
			}
		}
		
		return s;
	}
	
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens MainActivity and finishes this screen, so the result page is not left on the
			// back stack.
			Intent intent = new Intent();
			intent.setClass(AdviseActivity.this, MainActivity.class);
			startActivity(intent);
			AdviseActivity.this.finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key by returning true; the activity finishes only if the user confirms
		// with the positive button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle("退出？")
			.setMessage("确定退出吗？")
			.setNegativeButton(Constant.CANCEL_BUTTON, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton(Constant.OK_BUTTON, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AdviseActivity.this.finish();
				}
			})
			.show();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
