/*
 * Shows a reminder with one of three randomly picked sets of title, message and button text.
 * Tapping the button opens BoostMainActivity with extra_from set to 1 and closes this screen.
 * Leaving any other way sends an empty update to the clear-commands content URI.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.power.accessibility.monitor.TaskUris;
import com.belbenia.cleaner.R;

import java.util.Random;

public class RemindBoosterActivity extends Activity implements View.OnClickListener {

	private TextView boosterButton;
	private TextView titleView;
	private TextView messageView;
	
	/**
	 * Set only by the button tap. onDestroy reads it to tell a tap apart from other exits.
	 */
	private boolean clicked; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(-1294179483);
		
		boosterButton = (TextView) findViewById(R.id.btn_booster);
		titleView = (TextView) findViewById(R.id.textView_title);
		messageView = (TextView) findViewById(R.id.textView_message);
		
		boosterButton.setOnClickListener(this);
		
		Random r =  new Random();

        // nextInt(3) - 1 gives -1, 0 or 1. -1 falls to the default branch, which shows the third
        // text set, and 0 and 1 show the first and second.
        switch (r.nextInt(3) - 1) {
            case 0:
                titleView.setText(R.string.boost_remind_alert_title1);
                messageView.setText(R.string.boost_remind_alert_message1);
                boosterButton.setText(R.string.boost_remind_alert_btn1);
                break;
            case 1:
                titleView.setText(R.string.boost_remind_alert_title2);
                messageView.setText(R.string.boost_remind_alert_message2);
                boosterButton.setText(R.string.boost_remind_alert_btn2);
                break;
            case 2:
                titleView.setText(R.string.boost_remind_alert_title3);
                messageView.setText(R.string.boost_remind_alert_message3);
                boosterButton.setText(R.string.boost_remind_alert_btn3);
                break;
            default:
                titleView.setText(R.string.boost_remind_alert_title3);
                messageView.setText(R.string.boost_remind_alert_message3);
                boosterButton.setText(R.string.boost_remind_alert_btn3);
                break;
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booster:
			clicked = true;
			Intent intent = new Intent(this, BoostMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// extra_from 1 tells BoostMainActivity that it was opened from this reminder.
			intent.putExtra("extra_from", 1);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity. Since clicked stays false, onDestroy then
		// sends the same update again.
		super.onBackPressed();
		getContentResolver().update(TaskUris.clearCmdsUri, new ContentValues(), null, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closed without tapping the boost button
		if (!clicked)
		{
			getContentResolver().update(TaskUris.clearCmdsUri, new ContentValues(), null, null);
		}
	}
}
