package cn.dr.lc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher: picks the boy or the girl test and hands that sex to ShowActivity.
 */
public class MainActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        findViewById(R.id.boy_test).setOnClickListener(listener);
        findViewById(R.id.girl_test).setOnClickListener(listener);
	}
	
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, ShowActivity.class);
			// ShowActivity reads "sex" to pick boy_data.xml or girl_data.xml.
			intent.putExtra("sex", v.getId() == R.id.boy_test ? "boy" : "girl");
			startActivity(intent);
		}
	};
}
