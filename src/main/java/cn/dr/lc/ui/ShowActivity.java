/*
 * Runs the quiz one question at a time. It loads the question list for the "sex" intent extra from
 * an asset XML file through XmlParser, clears the "info" preferences, stores the sex, and renders
 * the current question's answers as radio buttons. Picking an answer stores its value under a
 * question key and moves on. Going past the last question shows a progress dialog and starts
 * LoadThread, which messages the handler after one second; the handler then opens AdviseActivity.
 * The field index is the cursor shared by the buttons, the radio listener and showInfo.
 */
package cn.dr.lc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.dr.lc.constant.Constant;
import cn.dr.lc.entity.MainEntity;
import cn.dr.lc.entity.SubEntity;
import cn.dr.lc.xml.XmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ShowActivity extends Activity {
	private static final String TAG = "ShowActivity";
	
	private Button back_button;
	private Button next_button;
	
	private TextView textView;
	
	private RadioGroup radioGroup;
	
	private ProgressDialog progressDialog;
	 
	/**
	 * Position of the shown question in list; callers change it before calling showInfo, which
	 * pulls out-of-range values back.
	 */
	private int index = 0;
	
	/**
	 * Replaced by the parser's result in getQuestions, and stays empty if loading or parsing
	 * throws.
	 */
	private List<MainEntity> list = new ArrayList<MainEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show);
        init();
	}
	
	private void init() {
		Intent intent = getIntent();
		String sex = intent.getStringExtra("sex");
		
		back_button = (Button)findViewById(R.id.back_button);
		next_button = (Button)findViewById(R.id.next_button);
		textView = (TextView)findViewById(R.id.question_title);
		radioGroup = (RadioGroup)findViewById(R.id.question);
		
		back_button.setOnClickListener(listener);
		next_button.setOnClickListener(listener);
		
		String fileName = "";
		// Any value other than "boy" or "girl" leaves fileName empty, so opening the asset fails
		// and list stays empty.
		if (sex.equals("boy")) {
			fileName = "boy_data.xml";
		} else if (sex.equals("girl")) {
			fileName = "girl_data.xml";
		}
		
		getQuestions(fileName);
		System.out.println(list);
		
		// Clearing must come before saving the sex, or the clear would erase it; it also drops the
		// previous run's answers so AdviseActivity sums only this run.
		clearSharedPreferences();
		saveSexPreferences(sex);
		
		showInfo(index);
	}
	
	private void saveSexPreferences(String sex) {
		SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("sex", sex).commit();
	}
	
	/**
	 * The parameter shadows the field. Past the end, the worker is started and only the local copy
	 * is pulled back to the last question, so the view below still has a question to show.
	 */
	private void showInfo(int index) {
		Log.i(TAG, "showInfo");
		if (index >= list.size()) {
			progressDialog = ProgressDialog.show(ShowActivity.this, "正在计算中... ...", null, false, false);
			LoadThread loadThread = new LoadThread(ShowActivity.this);
			loadThread.start();
			index = list.size() - 1;
		} else if (index < 0) {
			Toast.makeText(ShowActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
			// Both the field and the local copy are reset, so the next forward step shows the
			// second question (index 1).
			this.index = index = 0;
		}
		textView.setText(list.get(index).getTitle());
		List<SubEntity> tempList = new ArrayList<SubEntity>();
		tempList = list.get(index).getList();
		// Removes the previous question's buttons before the new answers are added.
		radioGroup.removeAllViews();
		for (int i = 0; i < tempList.size(); i++) {
			RadioButton radioButton = new RadioButton(this);
			// The answer's sub id becomes the view id, which arrives as checkedId and is matched
			// back to its value in getItemInfo.
			radioButton.setId(tempList.get(i).getSubId());
			radioButton.setText(tempList.get(i).getContent());
			radioButton.setTextColor(getResources().getColor(R.color.black));
			radioButton.setTextSize(15);
			radioGroup.addView(radioButton);
		}
		
		radioGroup.setOnCheckedChangeListener(radioListener);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The field is changed before the call, so showInfo receives the new position; for
			// example, pressing next on question 0 shows index 1.
			switch (v.getId()) {
			case R.id.back_button:
				showInfo(--index);
				break;
			case R.id.next_button:
				showInfo(++index);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
					ShowActivity.this.finish();
				}
			})
			.show();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private RadioGroup.OnCheckedChangeListener radioListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Selecting an answer records it and then moves forward at once, with no need to press
			// next.
			getItemInfo(checkedId);
			showInfo(++index);
		}
	};
	
	/**
	 * Scans every question, not only the current one, for the first answer whose sub id equals
	 * checkId; flag ends the outer loop after that match. If nothing matches, nothing is written.
	 */
	private void getItemInfo(int checkId) {
		Log.i(TAG, "getItemInfo");
		int flag = 0;
		for (int i = 0; i < list.size(); i++) {
			List<SubEntity> tempList = new ArrayList<SubEntity>();
			System.out.println("checkId is:" + checkId);
			tempList = list.get(i).getList();
			for (int j = 0; j < tempList.size(); j++) {
				if (checkId == tempList.get(j).getSubId()) {
					writeSharedPreferences(checkId, tempList.get(j).getValue());
					flag ++;
					break;
				}
			}
			if (flag != 0) {
				break;
			}
		}
	}
	
	// The first three digits of an answer id form the question key
	private void writeSharedPreferences(int i, int value) {
		// For example, answer id 10203 gives key "102", the range that AdviseActivity sums. A
		// later answer to the same question overwrites the earlier one, and an id shorter than
		// three digits makes substring throw.
		SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		String s = i + "";
		sharedPreferences.edit().putInt(s.substring(0, 3), value).commit();
	}
	
	private void clearSharedPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		sharedPreferences.edit().clear().commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void getQuestions(String fileName) {
		AssetManager assetManager = getAssets();
		// The stream is closed by try-with-resources; the failures below are only printed, leaving
		// list as it was.
		try (InputStream inputStream = assetManager.open(fileName)) {
			XmlParser xmlParser = new XmlParser();
			list = xmlParser.getQuestions(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there and can start AdviseActivity, finish
	 * this activity and dismiss the dialog; the message code is not examined.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			intent.setClass(ShowActivity.this, AdviseActivity.class);
			ShowActivity.this.startActivity(intent);
			ShowActivity.this.finish();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Waits one second, then posts to the activity's handler, so the progress dialog stays visible
	 * briefly before the result screen appears.
	 */
	private class LoadThread extends Thread {
		private ShowActivity activity;
		
		public LoadThread(ShowActivity act) {
			activity = act;
		}
		
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				activity.handler.sendEmptyMessage(Constant.FIRST);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
