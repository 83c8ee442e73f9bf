/*
 * Shows a rating prompt that loops a hint animation while it is on screen: a hand presses and
 * releases, then the star grows and all stars light up with a love-it label. The dismissed flag is
 * shared by the show and dismiss listeners and the animation callbacks, and it stops the loop once
 * the dialog goes away. Tapping the star or the right button records the rating choice and opens
 * the rating page, and the dialog then closes.
 */
package com.belbenia.cleaner.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;

public final class RateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private boolean dismissed;

    public RateDialog(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.layout_rate_dialog);
        this.context = context;
        this.setCanceledOnTouchOutside(true);

        final View starView = this.findViewById(R.id.rate_star);
        final View handView = this.findViewById(R.id.rate_hand);
        final LinearLayout starLayout = (LinearLayout) this.findViewById(R.id.rate_star_layout);
        final View loveIt = this.findViewById(R.id.rate_love_it);

        AnimatorSet handPressAnim = new AnimatorSet();
        handPressAnim.playTogether(ObjectAnimator.ofFloat(handView, "scaleX", 1F, 0.8F),
                ObjectAnimator.ofFloat(handView, "scaleY", 1F, 0.8F));
        // Each loop waits 500 ms, then presses for 100 ms, releases for 200 ms and grows the star
        // for 100 ms: 900 ms of motion followed by a 1500 ms pause, so a cycle takes 2400 ms.
        handPressAnim.setStartDelay(500);
        handPressAnim.setDuration(100);
        handPressAnim.setInterpolator(new OvershootInterpolator());
        handPressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the end state of the previous loop (selected stars, star scaled to 1.3,
                // visible label) so each loop starts from unlit stars.
                for (int i = 0, childCount = starLayout.getChildCount(); i < childCount; i++) {
                    starLayout.getChildAt(i).setSelected(false);
                }
                starView.setScaleX(1F);
                starView.setScaleY(1F);
                loveIt.setVisibility(View.GONE);
            }
        });

        AnimatorSet handReleaseAnim = new AnimatorSet();
        handReleaseAnim.playTogether(ObjectAnimator.ofFloat(handView, "scaleX", 0.8F, 1F),
                ObjectAnimator.ofFloat(handView, "scaleY", 0.8F, 1F));
        handReleaseAnim.setDuration(200);
        handReleaseAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet starScaleAnim = new AnimatorSet();
        starScaleAnim.playTogether(ObjectAnimator.ofFloat(starView, "scaleX", 1F, 1.3F),
                ObjectAnimator.ofFloat(starView, "scaleY", 1F, 1.3F));
        starScaleAnim.setDuration(100);
        starScaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (int i = 0, childCount = starLayout.getChildCount(); i < childCount; i++) {
                    starLayout.getChildAt(i).setSelected(true);
                }
                loveIt.setVisibility(View.VISIBLE);
            }
        });

        final AnimatorSet rateAnimSet = new AnimatorSet();
        rateAnimSet.playSequentially(handPressAnim, handReleaseAnim, starScaleAnim);
        rateAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!dismissed) {
                    // Restarts the whole sequence after a pause; the check is repeated when the
                    // runnable runs, because the dialog may be dismissed during the wait.
                    starView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!dismissed) {
                                rateAnimSet.start();
                            }
                        }
                    }, 1500);
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Cleared on every show so a dialog shown again after a dismiss resumes the loop.
                dismissed = false;
                rateAnimSet.start();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Set before end(): ending the set fires onAnimationEnd, and the flag keeps that
                // callback from scheduling another loop.
                dismissed = true;
                rateAnimSet.end();
            }
        });

        this.findViewById(R.id.rate_star).setOnClickListener(this);
        this.findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // 忽略dismiss时可能抛出的异常
        try {
            // Any Throwable from the base dismiss is dropped, so callers see no error.
            super.dismiss();
        } catch (Throwable throwable) {
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_star:
            case R.id.btn_right:
                // Both views report the same event, store 3 under the rate key and open the rating
                // page.
                StatReporter.report(10017);
                PrefUtils.setInt(context, "key_show_rate", 3);
                DialogUtils.openRatePage(context);
                break;
        }
        DialogUtils.dismissDialog(this);
    }
}
