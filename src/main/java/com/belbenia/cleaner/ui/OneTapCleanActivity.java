/*
 * Runs a one-tap memory clean started from a launcher icon and shows its outcome. onCreate reads
 * the tapped icon's source bounds and places a CleanIconAnimationLayout over them. It then starts
 * a ProcessCleaner and, 300 ms later, the layout's two animators. The cleaner's callbacks and
 * onSpinDone both feed handleStep, which picks between a nothing-cleaned card and a freed-size
 * card; results that arrive while isLoading is true wait in pendingShowResult and pendingStep
 * until onSpinDone clears the flag. showResult places an AdCardView holding the cards and the
 * current ad, and adListener fills that view when an ad loads later.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.valtaza.ads.manager.AdManager;
import com.valtaza.ads.prefs.OneTapAdPrefs;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.DefaultLauncher;
import com.belbenia.cleaner.util.ProcessCleaner;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.global.utils.DisplayHelper;
import com.belbenia.launcher.clean.AdCardView;
import com.belbenia.launcher.clean.CleanIconAnimationLayout;
import com.belbenia.launcher.clean.card.BoostMainCard;
import com.belbenia.launcher.clean.card.CleanTopToastCard;
import com.belbenia.launcher.clean.card.Card;
import com.belbenia.launcher.clean.card.SizeToastCard;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;

import org.saturn.stark.nativeads.AdError;
import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a cleaning animation over the launcher icon that was tapped, then shows a result card with
 * an ad. While isLoading is true, results are held back; pendingShowResult and pendingStep record
 * what to show once onSpinDone runs.
 */
public class OneTapCleanActivity extends ProcessBaseActivity implements CleanIconAnimationLayout.AnimationCallback, AdCardView.CardListener {
    /**
     * Screen bounds of the tapped icon from the launching intent. They are empty when the intent
     * has none, which switches placement to the screen centre.
     */
    private Rect anchorRect = new Rect();
    private CleanIconAnimationLayout animationLayout = null;
    boolean isTranslucentSupported = false;
    private DisplayHelper displayHelper = null;
    private ProcessCleaner cleanManager;
    /**
     * Size stored by onProcessesFound and shown by the freed-size card. It is reset to 0 whenever
     * a nothing-cleaned result is deferred.
     */
    private long processSize = 0;
    private long memoryUsed = 0;
    /**
     * True from the start of cleaning until onSpinDone; while true, results are deferred instead
     * of shown.
     */
    private boolean isLoading = false;
    private boolean pendingShowResult = false;
    /**
     * Step replayed by onSpinDone when pendingShowResult is set. onCreate sets it to 1
     * (nothing-cleaned), and a deferred step 4 changes it to 8 (freed size).
     */
    private int pendingStep = -1;
    private Context appContext = null;
    private ViewGroup windmillContainer = null;
    private ViewGroup resultContainer = null;
    /**
     * Screen bounds of the animation layout, recorded by onSpinDone once the layout has been
     * placed.
     */
    private Rect iconBounds = new Rect();
    /**
     * Stays true until showResult places the card; adListener schedules the card to hide only
     * after that.
     */
    private boolean isResultHidden = true;
    private AdCardView adCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onetap_clean);
        StatReporter.addCount(10028);
        StatReporter.addCount(10049);
        StatReporter.addCount(10137);
        Intent intent = getIntent();
        // Source bounds are the screen rectangle of the view that sent the intent, such as the
        // tapped icon. A missing intent or missing bounds gives an empty rect.
        Rect sbRect = intent == null ? null : intent.getSourceBounds();
        if (sbRect == null) {
            sbRect = new Rect();
        }
        this.anchorRect.set(sbRect);
        this.animationLayout = new CleanIconAnimationLayout(this);
        this.isTranslucentSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        this.appContext = getApplicationContext();
        if (this.isTranslucentSupported) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        this.displayHelper = new DisplayHelper(getApplicationContext());
        // The callbacks turn the cleaner's outcome into handleStep calls: nothing found or nothing
        // cleared gives step 2, and a non-zero clear gives step 4.
        this.cleanManager = new ProcessCleaner(getApplicationContext(),new ProcessCleaner.ClearCallback() {
            @Override
            public void onProcessesFound(long size, List<ProcessRunningInfo> processes) {
                OneTapCleanActivity.this.processSize = size;
                // Nothing found (null or empty list, or size <= 0) leads to the nothing-cleaned
                // result. While loading, that result is deferred and the size is reset to 0.
                // pendingStep is left as is, and its value 1 also maps to nothing-cleaned.
                if (!OneTapCleanActivity.this.isFinishing() && (processes == null || processes.isEmpty() || size <= 0)) {
                    if (OneTapCleanActivity.this.isLoading) {
                        OneTapCleanActivity.this.pendingShowResult = true;
                        OneTapCleanActivity.this.processSize = 0;
                    } else {
                        OneTapCleanActivity.this.handleStep(2);
                    }
                }
            }

            @Override
            public void onProcessesKilled(List<ProcessRunningInfo> newRunning) {
            }

            @Override
            public void onFinished(long cleared) {
                // A non-zero finish shows processSize, the value stored by onProcessesFound, not
                // the cleared argument here.
                if (cleared == 0) {
                    if (!OneTapCleanActivity.this.isFinishing()) {
                        if (OneTapCleanActivity.this.isLoading) {
                            OneTapCleanActivity.this.pendingShowResult = true;
                            OneTapCleanActivity.this.processSize = 0;
                        } else {
                            OneTapCleanActivity.this.handleStep(2);
                        }
                    }
                } else {
                    OneTapCleanActivity.this.handleStep(4);
                }
            }
        });
        // Set before the cleaner starts, so results it reports before the animation ends are
        // deferred. If clearing is not possible, a result is pending from the start, and
        // onSpinDone shows the nothing-cleaned card through pendingStep 1.
        this.isLoading = true;
        this.pendingShowResult = !ProcessCleaner.canClear(getApplicationContext());
        this.cleanManager.start(true,false);
        setupWindow();
        // Without a translucent status bar the content area starts below it, so the
        // screen-coordinate bounds are moved up by its height to match the container.
        if (!this.isTranslucentSupported) {
            this.anchorRect.top -= this.displayHelper.statusBarHeight;
            this.anchorRect.bottom -= this.displayHelper.statusBarHeight;
        }
        int boundsW = this.anchorRect.width();
        int boundsH = this.anchorRect.height();
        this.windmillContainer = (ViewGroup) findViewById(R.id.clean_view_windmill_container);
        this.resultContainer = (ViewGroup) findViewById(R.id.clean_view_result);
        // Measuring with UNSPECIFIED specs gives the layout's natural size before it is attached;
        // that size is then enlarged by 10%.
        this.animationLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int animationLayoutW = (int) (this.animationLayout.getMeasuredWidth() * 1.1f);
        int animationLayoutH = (int) (this.animationLayout.getMeasuredHeight() * 1.1f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(animationLayoutW, animationLayoutH);
        int topMargin = 0;
        int leftMargin = 0;
        if (!this.anchorRect.isEmpty()) {
            topMargin = this.anchorRect.top;
            // Centres the enlarged layout horizontally on the icon and aligns its top with the
            // icon's top. Example: icon left 200, width 100, and a layout width of 165 give 200 -
            // (65 / 2) = 200 - 32 = 168.
            leftMargin = this.anchorRect.left - ((animationLayoutW - boundsW) / 2);
            boolean isBladeS6 = false;
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model) && "Blade S6".equalsIgnoreCase(model)) {
                isBladeS6 = true;
            }
            // On one device model with one specific default home app, the top moves by the height
            // difference plus the status bar height. This puts the layout's bottom at the icon's
            // bottom, shifted down by the status bar.
            if (isBladeS6) {
                boolean isZteLauncher = false;
                String packageName = DefaultLauncher.getDefaultHomePackage(this);
                if (!TextUtils.isEmpty(packageName) && "com.zte.lqsoft.launcher".equals(packageName)) {
                    isZteLauncher = true;
                }
                if (isZteLauncher) {
                    topMargin += (boundsH - animationLayoutH) + this.displayHelper.statusBarHeight;
                }
            }
        } else {
            // With no icon bounds the layout is centred on the display. Example: a 1080 x 1920
            // display and a 165 x 165 layout give left 540 - 82 = 458 and top 960 - 82 = 878.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            boundsW = dm.widthPixels;
            boundsH = dm.heightPixels;
            leftMargin = (boundsW / 2) - (animationLayoutW / 2);
            topMargin = (boundsH / 2) - (animationLayoutH / 2);
        }
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        this.animationLayout.setLayoutParams(lp);
        this.pendingStep = 1;
        this.animationLayout.setCallBack(this);
        // The layout is attached and its animators started 300 ms later. When its spin ends it
        // calls onSpinDone, which releases any deferred result.
        this.windmillContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                OneTapCleanActivity.this.windmillContainer.removeAllViews();
                OneTapCleanActivity.this.windmillContainer.addView(OneTapCleanActivity.this.animationLayout);
                CleanIconAnimationLayout layout = OneTapCleanActivity.this.animationLayout;
                layout.primaryAnimator.start();
                layout.secondaryAnimator.start();
            }
        }, 300);

        // Built once here and reused by every showResult call; a click on it finishes the
        // activity.
        adCardView = new AdCardView(appContext);
        adCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Steps 1 and 2 show the nothing-cleaned result; 4 and 8 show the freed size,
    // step 4 waiting until the icon animation has ended.
    private void handleStep(int resultType) {
        // Step 4 during loading is turned into 8, so the deferred call from onSpinDone
        // shows the size without deferring again. Any other value, including -1, shows nothing.
        if (isFinishing()) {
            return;
        }
        switch (resultType) {
            case 1:
            case 2:
                showResult(2, 0);
                return;
            case 4:
                if (this.isLoading) {
                    this.pendingStep = 8;
                    this.pendingShowResult = true;
                    return;
                }
                break;
            case 8:
                break;
            default:
                return;
        }
        showResult(1, this.processSize);
    }

    /**
     * Result type 1 builds the freed-size card, plus a boost card when memoryUsed exceeds 20000;
     * any other type builds the nothing-cleaned card. The cards go into the shared adCardView
     * together with the ad AdManager currently returns.
     */
    private void showResult(int resultType, long cleaned) {
        if (!isFinishing()) {
            List<Card> cards = new ArrayList();
            if (1 == resultType) {
                cards.add(new SizeToastCard(this.appContext, cleaned));
                if (this.memoryUsed > 20000) {
                    StatReporter.addCount(10032);
                    cards.add(new BoostMainCard(this.appContext));
                }
            } else {
                cards.add(new CleanTopToastCard(this.appContext));
            }
            NativeAd ad = AdManager.getInstance(getApplicationContext()).getAd();
            adCardView.showAd(ad);
            adCardView.cards = cards;
            adCardView.listener = this;
            // The card is 280 dp wide, centred horizontally and 2 dp below the status bar. Without
            // a translucent status bar the container already starts below it, so only the 2 dp
            // remain.
            int containerW = TextSpanUtils.dpToPx(this.appContext, 280.0f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(containerW, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = this.displayHelper.statusBarHeight + TextSpanUtils.dpToPx(this.appContext, 2.0f);
            if (!this.isTranslucentSupported) {
                lp.topMargin -= this.displayHelper.statusBarHeight;
            }
            adCardView.setLayoutParams(lp);
            // Clearing the container first lets a repeated call re-add the same adCardView, since
            // addView fails for a view that still has a parent.
            this.resultContainer.removeAllViews();
            this.resultContainer.addView(adCardView);
            adCardView.show();
            isResultHidden = false;
        }
    }

    @Override
    public void onSpinDone() {
        int[] loc = new int[2];
        this.animationLayout.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        this.iconBounds.set(x, y, this.animationLayout.getWidth() + x, this.animationLayout.getHeight() + y);
        this.isLoading = false;
        if (this.pendingShowResult) {
            handleStep(this.pendingStep);
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends the activity instead of keeping it in the back stack.
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches adListener before destroying the AdManager instance, so a later load is not
        // delivered to this activity.
        AdManager.getInstance(getApplicationContext()).removeListener(adListener);
        AdManager.getInstance(getApplicationContext()).destroy();
        if (adCardView != null) {
            adCardView.setOnClickListener(null);
        }
    }

    /**
     * Registered in onResume only when no ad is ready. A click on the loaded ad finishes the
     * activity. If a result card is already on screen, it is scheduled to hide after the delay
     * from OneTapAdPrefs, and the ad is placed into the card either way.
     */
    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(NativeAd ad){
            if (ad == null || OneTapCleanActivity.this.isFinishing()) {
                return;
            }
            ad.setNativeEventListener(new NativeAd.NativeEventListener(){
                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                    OneTapCleanActivity.this.finish();
                }
            });
            if (OneTapCleanActivity.this.adCardView != null) {
                long delay = OneTapAdPrefs.getInstance(OneTapCleanActivity.this.appContext).getCardHideTimeMillis();
                if (!isResultHidden) {
                    adCardView.scheduleHide(delay);
                }
            }
            if (OneTapCleanActivity.this.adCardView != null) {
                adCardView.empty = false;
                adCardView.showAd(ad);
            }
        }

        @Override
        public void onAdFailed(AdError error) {

        }
    };

    @Override
    public void onFinished() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests an ad only when none is available; adListener then puts it into adCardView even
        // if the result is already showing.
        if (AdManager.getInstance(getApplicationContext()).getAd() == null) {
            AdManager.getInstance(getApplicationContext()).addListener(adListener);
            AdManager.getInstance(getApplicationContext()).loadAd(false);
        }
    }
}
