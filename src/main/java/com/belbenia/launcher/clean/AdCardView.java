/*
 * Shows a column of result cards followed by an ad card, animates them in one after another, and
 * hides the whole view after a delay. show() adds each card's view to the card layout, binds it
 * and staggers its entry animation, then arms a delayed message 100 on the handler; showAd() fills
 * the ad area and re-arms the same message. When message 100 fires, the view plays its out
 * animation, whose end hides every card and tells the CardListener once. The cards list must be
 * set before show() is called.
 */
package com.belbenia.launcher.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtaza.ads.prefs.OneTapAdPrefs;
import com.valtaza.ads.uitls.RoundRectImageView;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.launcher.clean.card.Card;

import java.util.List;

import org.saturn.stark.nativeads.k;
import org.saturn.stark.nativeads.o;
import org.saturn.stark.nativeads.q;

public final class AdCardView extends LinearLayout {

    /**
     * Iterated without a null check by show() and by the out animation's end, so it must be set
     * before show().
     */
    public List<Card> cards = null;
    Animation itemInAnim = null;
    Animation adCardInAnim = null;
    Animation adCardOutAnim = null;
    public CardListener listener = null;
    /**
     * Carries message 100, which starts the out animation; each scheduling call removes a pending
     * one first, so only the latest delay counts.
     */
    private Handler handler = null;
    /**
     * Keeps onFinished() to a single call even if the out animation ends more than once.
     */
    private boolean dismissed = false;
    /**
     * Starts true; show() clears it when there are cards and showAd() clears it on any ad, and
     * only after that do later calls animate the ad card in.
     */
    public boolean empty = true;

    /**
     * Receives clicks on the close image only, since setOnClickListener below stores the listener
     * here instead of attaching it to this view.
     */
    private View.OnClickListener closeListener;

    private Context context;
    private View rootView;
    private RoundRectImageView banner;
    private LinearLayout cardLayout;
    private ImageView icon;
    private TextView button;
    private TextView title;
    private TextView summary;
    private View adRootView;

    public AdCardView(Context context) {
        super(context);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.one_tap_result_card_list, this);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.one_tap_result_card);

        adRootView = rootView.findViewById(R.id.result_ad_root_view);
        banner = (RoundRectImageView) rootView.findViewById(R.id.result_ad_banner);
        icon = (ImageView) rootView.findViewById(R.id.result_ad_icon);
        button = (TextView) rootView.findViewById(R.id.result_ad_button);
        title = (TextView) rootView.findViewById(R.id.result_ad_title);
        summary = (TextView) rootView.findViewById(R.id.result_ad_summary);

        final View closeView = rootView.findViewById(R.id.imageView_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(closeView);
                }
            }
        });

        // Both sizing calls use cardLayout and banner, so they must come after the lookups above.
        setBigLayoutSize(context);
        setBigAdLayoutSize(context);

        // Handler() binds to the looper of the constructing thread, so this view must be created
        // on a thread that has one.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                switch(msg.what) {
                    case 100:
                        if (adCardOutAnim != null) {
                            AdCardView.this.startAnimation(adCardOutAnim);
                        }
                        break;
                }
            }
        };
    }

    /**
     * A click listener set on this view therefore reacts only to the close image, not to taps
     * anywhere on the card.
     */
    @Override public void setOnClickListener(OnClickListener l) {
        closeListener = l;
    }

    public interface CardListener {
        public void onFinished();
    }

    public final void show() {
        if (itemInAnim == null) {
            itemInAnim = AnimationUtils.loadAnimation(context, R.anim.boost_scene_list_item_in);
        }

        if (adCardOutAnim == null) {
            adCardOutAnim = AnimationUtils.loadAnimation(context, R.anim.boost_scene_ad_card_out);
            // The listener reads the cards field when the animation ends, so it hides whatever
            // list is current then.
            adCardOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {
                    for (final Card card: cards) {
                        card.getView().setVisibility(INVISIBLE);
                    }

                    if (listener != null && !dismissed) {
                        dismissed = true;
                        listener.onFinished();
                    }
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            });
        }

        int start_offset = 0;
        for (final Card card: cards) {
            // A fresh animation per card, because each needs its own start offset; one shared
            // instance would give every card the last offset.
            itemInAnim = AnimationUtils.loadAnimation(context, R.anim.boost_scene_list_item_in);
            itemInAnim.setStartOffset(start_offset);

            // On a repeated show() the view is already inside cardLayout and is only re-bound and
            // shown.
            if (card.getView().getParent() == null) {
                cardLayout.addView(card.getView());
            }
            card.bindView(card.getView());
            card.getView().setVisibility(VISIBLE);

            if (itemInAnim != null) {
                card.getView().startAnimation(itemInAnim);
            }

            // Each card starts 200 ms after the previous one's animation ends: with a 300 ms
            // animation, cards start at 0, 500 and 1000 ms, and the ad card at 1500 ms.
            start_offset += (int) (itemInAnim.getDuration() + 200L);
        }
        if (!empty) {
            animateAdCard(start_offset);
        }

        handler.removeMessages(100);

        // With no cards nothing is scheduled, and the pending hide was just removed, so the view
        // stays until showAd() or scheduleHide().
        if (!cards.isEmpty()) {
            empty = false;

            final OneTapAdPrefs adPrefs = OneTapAdPrefs.getInstance(context);
            // Delay in seconds, default 5; a negative result falls back to 5, and for example 3
            // becomes 3000 ms below.
            int hideTime = adPrefs.getInt("one.tap.result.card.hide.time.second", 5);
            hideTime = adPrefs.helper.a(adPrefs.context, "", hideTime);
            if (hideTime < 0) {
                hideTime = 5;
            }

            scheduleHide(hideTime * 1000L);
        }
    }

    /**
     * Replaces any pending hide, so the delay is counted from this call.
     */
    public final void scheduleHide(long delay) {
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, delay);
    }

    /**
     * The same animation instance is reused, so each call overwrites the start offset set by the
     * previous one.
     */
    private void animateAdCard(int startOffset) {
        if (adCardInAnim == null) {
            adCardInAnim = AnimationUtils.loadAnimation(context, R.anim.boost_scene_ad_card_in);
        }

        if (adRootView != null) {
            adCardInAnim.setStartOffset(startOffset);
            adRootView.startAnimation(adCardInAnim);
        }
    }

    /**
     * Without ad content, only the ad area is hidden; INVISIBLE keeps its space in the layout.
     */
    public final void showAd(org.saturn.stark.nativeads.d_2 ad) {
        if (ad != null && ad.c() != null) {
            if (!empty) {
                animateAdCard(0);
            }

            empty = false;
            adRootView.setVisibility(VISIBLE);
            long cardHideTime = OneTapAdPrefs.getInstance(context).getCardHideTimeMillis();
            scheduleHide(cardHideTime);

            o nativeAd = ad.c();

            // Images load only when the field is present and non-empty; without one the icon
            // leaves the layout (GONE), while the banner keeps what it showed before.
            if (nativeAd.i_3 != null && !TextUtils.isEmpty(nativeAd.i_3.b)) {
                k.a(nativeAd.i_3.b, banner);
            }
            if (nativeAd.j != null && !TextUtils.isEmpty(nativeAd.j.b)) {
                icon.setVisibility(View.VISIBLE);
                k.a(nativeAd.j.b, icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            title.setText(nativeAd.m);
            summary.setText(nativeAd.n);
            button.setText(nativeAd.l_3);

            // The ids given here are those of the views filled above, plus the ad_choice view.
            q.a_2 nativeViewBinder = new q.a_2(adRootView);
            nativeViewBinder.f = R.id.result_ad_banner;
            nativeViewBinder.e = R.id.result_ad_button;
            nativeViewBinder.g = R.id.result_ad_icon;
            nativeViewBinder.d = R.id.result_ad_summary;
            nativeViewBinder.c = R.id.result_ad_title;
            nativeViewBinder.h = R.id.ad_choice;
            q binder = nativeViewBinder.a();

            ad.a(binder);
        } else {
            adRootView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Banner is 280 dp wide with height width / 1.9; at 3 px per dp that is 840 px by 442 px
     * (442.1 truncated).
     */
    private void setBigAdLayoutSize(Context context) {
        final int layoutWidth = TextSpanUtils.dpToPx(this.context, 280.0f);
        final double proportion = 1.9;

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = (int) (layoutWidth / proportion);
        layoutParams.width = layoutWidth;
        banner.setLayoutParams(layoutParams);
    }

    private void setBigLayoutSize(Context context) {
        final int layoutWidth = TextSpanUtils.dpToPx(this.context, 280.0f);

        // The cast requires cardLayout to sit in a LinearLayout, whose children carry
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        linearLayoutParam.width = layoutWidth;
        cardLayout.setLayoutParams(linearLayoutParam);
    }
}
