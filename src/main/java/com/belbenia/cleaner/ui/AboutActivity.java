/*
 * About screen that shows the app version and lets the user go back, open the product website, or
 * open the privacy policy page in a browser. onCreate binds the four views and routes all their
 * clicks to the single onClick switch.
 */
package com.belbenia.cleaner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.global.utils.BrowserUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;

import java.util.Locale;

/**
 * 关于界面
 */
public class AboutActivity extends ProcessBaseActivity implements View.OnClickListener {
    // about app
    private ImageView backButton;
    private TextView versionText;
    private View visitWebsiteView;
    private TextView privacyPolicyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        // init about app views
        versionText = (TextView) findViewById(R.id.setting_about_app_version);
        backButton = (ImageView) findViewById(R.id.setting_about_btn_back);
        visitWebsiteView = findViewById(R.id.setting_about_visit_website);
        privacyPolicyView = (TextView) findViewById(R.id.about_privacy_policy_text);

        backButton.setOnClickListener(this);
        visitWebsiteView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        // The version joins two string resources with a dot: app_version "1.2" and app_build "345"
        // give "1.2.345". That string is then filled into the about_app_version format, and
        // Locale.US keeps the formatting independent of the device locale.
        String version = getString(R.string.app_version) + "." + getString(R.string.app_build);
        versionText.setText(String.format(Locale.US, getString(R.string.about_app_version), version));
        StatReporter.report(10160);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Both links are opened with the application context,
        // and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.setting_about_btn_back:
                finish();
                break;

            case R.id.setting_about_visit_website:
                // open website
                BrowserUtils.openUrl(
                        getApplicationContext(),
                        "http://www.cleaner-home.example");
                break;

            // open link to page
            case R.id.about_privacy_policy_text:
                BrowserUtils.openUrl(getApplicationContext(),
                        "http://static.cleaner-home.example/app/privacypolicy.html");
                break;

            default:
                break;
        }
    }
}
