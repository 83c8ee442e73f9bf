/*
 * Desktop settings screen with a back button and rows that add home-screen shortcuts: one to
 * OneTapCleanActivity and one to OneTapTurboCleanWithoutLockActivity. Each add shows a toast, asks
 * ShortcutUtils to create the shortcut, and saves two preference flags: one for that kind of
 * shortcut and one shared flag saying some shortcut was ever created.
 */
package com.belbenia.cleaner.ui;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.belbenia.cleaner.R;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.global.utils.ShortcutUtils;
import com.belbenia.plus.process.ProcessBaseActivity;

/**
 * Function:桌面设置
 */
public class SettingDesktopActivity extends ProcessBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private LinearLayout addBoostShortcutView;
    private LinearLayout addHibernateShortcutView;
    private LinearLayout addGameShortcutView;
    /**
     * A single toast is reused across taps, so each tap only updates its text.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_desktop);

        backButton = (ImageView) findViewById(R.id.setting_desktop_btn_back);
        addBoostShortcutView = (LinearLayout) findViewById(R.id.setting_add_one_tap_boost);
        addHibernateShortcutView = (LinearLayout) findViewById(R.id.setting_add_one_tap_hibernate);
        addGameShortcutView = (LinearLayout) findViewById(R.id.setting_add_game_booster);

        backButton.setOnClickListener(this);
        addBoostShortcutView.setOnClickListener(this);
        addHibernateShortcutView.setOnClickListener(this);
        addGameShortcutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_desktop_btn_back:
                finish();
                break;
            case R.id.setting_add_one_tap_boost:
                // The toast is shown before the shortcut request.
                showToast(getApplicationContext(), getString(R.string.one_tap_boost_shortcut_toast));
                ShortcutUtils.createShortcut(getApplicationContext(),
                        getString(R.string.string_setting_list_item_one_tab_boost), R.drawable.ic_clean_shortcut,
                        new ComponentName(getApplicationContext(), OneTapCleanActivity.class),
                        "one_tap_clean_shortcut", true);
                // Both flags are set to true on every tap, so repeat taps just write true again.
                // The shared flag is set by either shortcut.
                PrefUtils.putBoolean(getApplicationContext(), "sp_key_ever_created_boost_shortcut", true);

                PrefUtils.putBoolean(getApplicationContext(), "sp_key_ever_created_shortcut", true);
                break;
            case R.id.setting_add_one_tap_hibernate:
                showToast(getApplicationContext(), getString(R.string.one_tap_hibernate_shortcut_toast));
                // Uses the sleep-and-screen-off label and turbo icon, but the shortcut targets the
                // without-lock turbo activity.
                ShortcutUtils.createShortcut(getApplicationContext(),
                        getString(R.string.string_setting_list_item_sleep_and_screenoff), R.drawable.onetap_turbo_boost,
                        new ComponentName(getApplicationContext(), OneTapTurboCleanWithoutLockActivity.class),
                        "one_tap_turbo_boost_shortcut", true);
                PrefUtils.putBoolean(getApplicationContext(), "sp_key_ever_created_hibernate_shortcut", true);
                PrefUtils.putBoolean(getApplicationContext(), "sp_key_ever_created_shortcut", true);
                break;
        }
    }

    /**
     * The context is used only when the toast is first created. Each call resets the text and the
     * short duration before showing through ToastUtils.
     */
    private void showToast(Context context, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        ToastUtils.show(toast);
    }
}
