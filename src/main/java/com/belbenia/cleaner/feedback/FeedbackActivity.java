/*
 * Collects a non-empty message and hands it to whichever app the user picks for ACTION_SEND, with
 * a subject built from the app name and a block of device details. The screen closes only once the
 * chooser has started. On an empty message or a failed start it stays open with a toast, so the
 * typed text is kept.
 */
package com.belbenia.cleaner.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belbenia.cleaner.R;
import com.belbenia.plus.process.ProcessBaseActivity;

/**
 * Feedback screen: the user's text, followed by the device details of
 * FeedbackParams.buildQueryString, goes out through the device's send intent.
 */
public class FeedbackActivity extends ProcessBaseActivity implements View.OnClickListener {
    private EditText contentView;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        contentView = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_btn_back).setOnClickListener(this);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn_back:
                finish();
                break;
            case R.id.feedback_send:
                // The text is trimmed first, so a message made only of spaces or newlines counts
                // as empty.
                String text = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getApplicationContext(), R.string.feedback_empty_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getString(R.string.app_name)));
                // A blank line separates the user's text from the details string.
                send.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + FeedbackParams.getInstance().buildQueryString(getApplicationContext()));
                try {
                    // The chooser lists every app that accepts plain text.
                    startActivity(Intent.createChooser(send, getString(R.string.feedback_title)));
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.no_browser_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
