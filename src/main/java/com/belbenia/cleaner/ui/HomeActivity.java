/*
 * Runs the app's home screen: it builds the side drawer and the card list, may play a bird
 * animation while the cards slide in, starts the CPU temperature reader and a file-indexing
 * service, and preloads an exit ad when exit cleaning is enabled. A Handler drives deferred work:
 * message 1 loads the cards, message 2 ends the double-back-to-exit window and message 3 refreshes
 * the drawer badges. onResume refreshes badges and cards and queues the first card load, and
 * onStop drops every pending message. The red-dot badges in the drawer and on the settings icon
 * follow stored "user learned" flags.
 */
package com.belbenia.cleaner.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.remote.config.base.ConfigReader;
import com.cpu.temperature.core.CoolController;
import com.cpu.temperature.core.TempSensorReader;
import com.module.app.exit.clean.ExitCleanHelper;
import com.module.app.exit.clean.ExitCleanHelper$1;
import com.module.app.exit.clean.ExitCleanHelper$2;
import com.module.app.exit.clean.ExitCleanPrefs;
import com.module.app.exit.clean.ad.ExitCleanAdManager;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.feedback.FeedbackManager;
import com.belbenia.cleaner.service.CoreService;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.boost.BoostResultController;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;
import com.belbenia.plus.process.ProcessTracker;

import java.util.Random;

import org.saturn.stark.interstitial.comb.callback.AdLifecycleListener;
import org.saturn.stark.interstitial.comb.callback.AdListenerRegistry;

public class HomeActivity extends ProcessBaseActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout = null;
    private HomeDrawerController drawerPresenter = null;
    private Context appContext = null;
    private RecyclerView homeList = null;
    private ImageView settingIcon;

    private HomeCardController cardPresenter = null;
    private ImageView birdImage;
    private FrameLayout contentFrame;

    /**
     * Set when message 1 runs; onResume queues a load only while it is false, so the card items
     * are loaded once unless onStop drops the message first.
     */
    private boolean cardsLoaded;

    /**
     * True during the 2000 ms after a first back press; a second press in that window finishes the
     * activity.
     */
    private boolean backPressedOnce = false;

    private CoolController cpuTempSensor;
    /**
     * Created on the thread that builds the activity, so every case runs on the UI thread and may
     * touch views and fields directly.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cardsLoaded = true;
                    cardPresenter.loadCardItems();
                    break;
                case 2:
                    backPressedOnce = false;
                    break;

                case 3:
                    updateViews();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        setContentView(R.layout.home_activity);

        findViewById(R.id.settings).setOnClickListener(this);
        settingIcon = (ImageView) findViewById(R.id.setting_icon_ponit);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerPresenter = new HomeDrawerController(this, drawerLayout);

        homeList = (RecyclerView) findViewById(R.id.home_list);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        cardPresenter = new HomeCardController(this, homeList);
        // Needs the remote flag equal to 1, and then either the stored pref still at its default 1
        // (first run) or a random draw at or below the remote probability. With the defaults, once
        // the pref is 2 the bird shows on about 20% of later creates.
        final boolean isShowInitBirdAnim = ConfigReader.getInt(this, "common_prop", "can_show_home_init_bird", 0) == 1
                && (PrefUtils.getInt(appContext, "sp_show_bird_anim", 1) == 1 || new Random().nextFloat() <= ConfigReader
                .getFloat(this, "common_prop", "home_init_bird_probably", 0.2F));
        if (isShowInitBirdAnim) {
            // Marks the first showing, so later creates depend only on the random draw.
            PrefUtils.putInt(appContext, "sp_show_bird_anim", 2);
            cardPresenter.setBirdAnimationListener(new BoostResultController.AnimationListener() {
                @Override
                public void onSlideInUpdate(final int scrollY) {
                    // birdImage stays null until onSlideInStart has found it, so scroll events before
                    // that are ignored.
                    if (birdImage != null) {
                        final int imageHeight = birdImage.getHeight();
                        // A height of 0 means the image has not been laid out yet, and the margin
                        // below would be wrong.
                        if (imageHeight == 0) {
                            return;
                        }
                        birdImage.setVisibility(View.VISIBLE);
                        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) birdImage
                                .getLayoutParams();
                        // The bird follows the list's slide-in. Example at density 3: frame 1000,
                        // scrollY 300, 48dp = 144, image 60, 4dp = 12 gives 1000 - 300 - 144 + 60
                        // + 12 = 628.
                        params.bottomMargin = contentFrame.getHeight() - scrollY
                                - TextSpanUtils.dpToPx(appContext, 48) + imageHeight + TextSpanUtils.dpToPx(appContext, 4);
                        birdImage.setLayoutParams(params);
                    }
                }

                @Override
                public void onSlideInEnd() {
                    if (birdImage != null) {
                        final AnimatorSet animatorSet = new AnimatorSet();
                        final Random random = new Random();
                        // pathX is a random offset from -999 to 999 px. pathY is -1501 to -3000
                        // px, so the bird always flies upward.
                        final int pathX = random.nextInt(1000) * (Math.random() > 0.5 ? 1 : -1);
                        final int pathY = -(3000 - random.nextInt(1500));
                        final double distance = Math.sqrt(pathX * pathX + pathY * pathY);
                        // flight direction in degrees
                        final int angle = Math.round((float) (Math.asin(pathX / distance) / Math.PI * 180));
                        // Half the time the bird points along its path; otherwise it turns a
                        // further 90° left or right.
                        final int rotationAdd = Math.random() > 0.5 ? 0 : 90 * (Math.random() > 0.5 ? 1 : -1);
                        final int rotation = rotationAdd + angle;
                        final ObjectAnimator translationX = ObjectAnimator.ofFloat(birdImage, "translationX", 0,
                                pathX).setDuration(1300);
                        translationX.setInterpolator(new AccelerateInterpolator());

                        final ObjectAnimator translationY = ObjectAnimator.ofFloat(birdImage, "translationY", 0,
                                pathY).setDuration(1300);
                        // The anticipate curve dips the bird slightly downward before it climbs.
                        translationY.setInterpolator(new AnticipateInterpolator(0.8f));

                        // With a single value, the animator starts from the view's current
                        // rotation.
                        final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(birdImage, "rotation", rotation)
                                .setDuration(1300);

                        rotationAnim.setInterpolator(new DecelerateInterpolator());

                        animatorSet.playTogether(translationX, translationY, rotationAnim);

                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                if (birdImage != null) {
                                    birdImage.clearAnimation();
                                    // Removes the bird from the frame once the flight ends, so it
                                    // does not stay on screen at its final offset.
                                    contentFrame.removeView(birdImage);
                                }
                            }

                        });
                        animatorSet.start();
                    }
                }

                @Override
                public void onSlideInStart() {
                    // The image is looked up only here, so the update and end callbacks do nothing
                    // until the slide-in has started.
                    birdImage = (ImageView) findViewById(R.id.content_frame_bird_img);
                    if (birdImage != null) {
                        birdImage.setVisibility(View.VISIBLE);
                        // The image's background must be an AnimationDrawable, or this cast
                        // throws.
                        final AnimationDrawable birdAnimation = (AnimationDrawable) birdImage.getBackground();
                        birdAnimation.start();
                    }
                }
            });
        }

        FeedbackManager.init(this.getApplicationContext());

        // Any failure while getting or starting the sensor is swallowed, so cpuTempSensor can stay
        // null.
        try {
            cpuTempSensor = TempSensorReader.getInstance(this.getApplicationContext());
            cpuTempSensor.start();
        } catch (final Exception e) {
        }

        // Asks CoreService to start indexing files when the home screen is created.
        final Intent intentIndexFiles = new Intent(this.getApplicationContext(), CoreService.class);
        intentIndexFiles.setAction("action_index_files");
        startService(intentIndexFiles);

        StatReporter.addCount(10117);
        super.setStatusBarColor(getResources().getColor(R.color.sky_dark_blue));

        // Only when exit cleaning is enabled are ad open/close events tracked and the exit ad
        // loaded ahead of time.
        if (ExitCleanPrefs.isEnabled(this)) {
            AdListenerRegistry.getInstance().addListener(adListener);
            ExitCleanAdManager.getInstance(this).loadAd(new ExitCleanHelper$2(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal runs even when onCreate never registered the listener.
        AdListenerRegistry.getInstance().removeListener(adListener);
    }

    /**
     * Pairs each ad open with an acquire and each close with a release. Both use the hash of the
     * ad object's class as the key, so an open and its close match.
     */
    AdLifecycleListener adListener = new AdLifecycleListener() {
        @Override
        public final void onAdOpened(final Object obj) {
            ProcessTracker.acquire(obj.getClass().hashCode());
        }

        @Override
        public final void onAdClosed(final Object obj) {
            ProcessTracker.release(obj.getClass().hashCode(), getPackageName());

        }
    };

    /**
     * Hides each drawer badge once its matching pref says the user learned that feature. Each view
     * is null-checked because the drawer controller may not have found it. The app-clean entry
     * shows only when the "com.whatsapp" package is installed.
     */
    private void updateViews() {

        if (drawerPresenter.smartLockDot != null) {
            drawerPresenter.smartLockDot.setVisibility(PrefUtils.getBoolean(drawerPresenter.context,
                    "sp_key_is_user_learned_smartLocker_action_or_card", false) ? View.GONE : View.VISIBLE);
        }
        if (drawerPresenter.applockDot != null) {
            drawerPresenter.applockDot.setVisibility(View.GONE);
        }

        if (drawerPresenter.desktopShortcutsDot != null) {
            drawerPresenter.desktopShortcutsDot.setVisibility(PrefUtils.getBoolean(drawerPresenter.context,
                    "sp_key_is_user_learned_desktop_shortcuts_drawer", false) ? View.GONE : View.VISIBLE);
        }

        drawerPresenter.updateCpuTemp();
        if (AppUtils.isAppInstalled(drawerPresenter.context, "com.whatsapp")) {
            drawerPresenter.appCleanView.setOnClickListener(drawerPresenter);
            drawerPresenter.appCleanView.setVisibility(View.VISIBLE);
            // The icon is looked up again each time the entry becomes visible.
            drawerPresenter.appCleanIcon = (ImageView) drawerPresenter.activity
                    .findViewById(R.id.home_settingbar_layout_app_clean_img);
        } else {
            drawerPresenter.appCleanView.setVisibility(View.GONE);
        }

        if (settingIcon != null) {
            settingIcon.setVisibility(showSettingIconPoint() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViews();
        cardPresenter.update();
        // Using the Handler queues the load after the current resume work instead of running it
        // inline.
        if (!cardsLoaded) {
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 refreshes only the cache card after the launched screen returns.
        if (requestCode == 100) {
            if (cardPresenter != null) {
                cardPresenter.updateCacheCardItem();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press. Otherwise the first press shows a tip and the
        // second press within 2000 ms finishes the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Drops any earlier reset, so the window runs from this press and a stale timer cannot
            // clear the new flag.
            handler.removeMessages(2);
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                ToastUtils.show(Toast.makeText(getApplicationContext(),
                        getString(R.string.string_boost_home_check_finish_tips), Toast.LENGTH_SHORT));
                handler.sendEmptyMessageDelayed(2, 2000);
            }
        }
        // Runs after every back press, including one that only closed the drawer.
        if (ExitCleanHelper.canShowExitAd(this)) {
            ExitCleanAdManager.getInstance(this).checkLoadAd(new ExitCleanHelper$1(this));
        }

    }

    @Override
    public void onClick(final View v) {
        // Only the settings button is handled, and it toggles the drawer.
        switch (v.getId()) {
            case R.id.settings:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All pending messages are dropped, including the card load and the back-press reset, so
        // the back-press flag is cleared here.
        handler.removeCallbacksAndMessages(null);
        backPressedOnce = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The dot stays visible until both the desktop-shortcuts and smart-locker flags are true. For
     * example, learned shortcuts with an unlearned smart locker still show it.
     */
    private boolean showSettingIconPoint() {
        final boolean isLearnDesktopShortcutsDrawer = PrefUtils.getBoolean(appContext,
                "sp_key_is_user_learned_desktop_shortcuts_drawer", false);
        final boolean isLearnSmartLocker = PrefUtils.getBoolean(appContext,
                "sp_key_is_user_learned_smartLocker_action_or_card", false);
        final boolean doHide = isLearnDesktopShortcutsDrawer && isLearnSmartLocker;
        return !doHide;
    }

}
