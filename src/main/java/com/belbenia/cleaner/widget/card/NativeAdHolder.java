/*
 * Binds a NativeAd from the stark library into a card. The constructor maps the title, text, icon,
 * main image, call-to-action and ad-choice view ids into a ViewBinder once. Each bind clears the
 * previous ad from the views, copies the new ad's content into the NativeAdCard and then into the
 * views, and attaches one shared event listener. It then hands the binder to the ad with prepare.
 * Clicks are counted per placement through that listener.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.CustomizedNetworkImageView;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.NativeAdCard;
import com.belbenia.launcher.stat.StatReporter;

import org.saturn.stark.nativeads.NativeAd;
import org.saturn.stark.nativeads.NativeAdContent;
import org.saturn.stark.nativeads.ViewBinder;

public final class NativeAdHolder extends BaseViewHolder implements CardBinder {

    private Context context = null;

    private CustomizedNetworkImageView banner;
    private TextView action;
    private CustomizedNetworkImageView logo;
    private TextView title;
    private TextView summary;

    private NativeAd nativeAd;
    private NativeAd.NativeEventListener adListener = null;
    private NativeAdCard boundCard;
    /**
     * Built once; the same binder is passed to clear and prepare for every ad this holder shows.
     */
    private ViewBinder adViewBinder;

    public NativeAdHolder(View itemView) {

        super(itemView);

        context = itemView.getContext();

        banner = (CustomizedNetworkImageView) itemView.findViewById(R.id.banner);
        action = (TextView) itemView.findViewById(R.id.action);
        logo = (CustomizedNetworkImageView) itemView.findViewById(R.id.logo);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);

        ViewBinder.Builder builder =
                new ViewBinder.Builder(itemView.findViewById(R.id.ad_root));

        builder.titleId = R.id.title;
        builder.textId = R.id.summary;
        builder.iconImageId = R.id.logo;
        builder.mainImageId = R.id.banner;
        builder.callToActionId = R.id.action;
        builder.adChoiceId = R.id.ad_choice;

        adViewBinder = builder.build();
    }

    @Override
    public final void bind(CardItem cardItem) {
        if (cardItem == null) {
            return;
        }

        final NativeAdCard card = (NativeAdCard) cardItem;

        // An ad with no content is skipped before the previous ad is touched, so the holder keeps
        // showing whatever was bound before.
        if (card.nativeAd == null || card.nativeAd.getNativeAdContent() == null) {
            return;
        }

        // Release the previous ad from the views before the new one is assigned; the first bind
        // has nothing to clear.
        if (nativeAd != null) {
            nativeAd.clear(adViewBinder.mainView);
        }

        nativeAd = card.nativeAd;

        // Built once per holder; clicks report the placement of the card bound last.
        boundCard = card;
        if (adListener == null) {
            adListener = new NativeAd.NativeEventListener() {

                @Override
                public void onImpression(View v) {
                }

                @Override
                public void onClick(View v) {
                    if (context != null) {
                        Context context = NativeAdHolder.this.context;
                        int code;
                        // Placements 1 to 4 each map to their own stat code and also add the
                        // shared code 10063. Any other placement sets -1, and nothing is counted.
                        // For example, placement 3 counts 10064 and 10063.
                        switch (boundCard.placement) {
                            case 1:
                                code = 10066;
                                break;
                            case 2:
                                code = 10065;
                                break;
                            case 3:
                                code = 10064;
                                break;
                            case 4:
                                code = 10108;
                                break;
                            default:
                                code = -1;
                                break;
                        }
                        if (code > 0) {
                            StatReporter.addCount(code);
                            StatReporter.addCount(10063);
                        }
                    }

                }
            };
        }

        nativeAd.setNativeEventListener(adListener);

        NativeAdContent info = nativeAd.getNativeAdContent();

        // The ad's content overwrites the card's fields, so a later rebind of the same card shows
        // the ad's values. Image URLs are replaced only when the ad has that image; otherwise
        // earlier URLs or resource ids remain.
        if (info.mainImage != null) {
            card.bannerUrl = info.mainImage.url;
        }
        card.title = info.title;
        card.summary = info.text;

        if (info.iconImage != null) {
            card.logoUrl = info.iconImage.url;
        }
        card.actionText = info.callToAction;

        // A URL wins over a resource id. With neither, the banner keeps whatever image an earlier
        // bind set, while the logo is hidden.
        if (!TextUtils.isEmpty(card.bannerUrl)) {
            banner.setImageUrl(card.bannerUrl, null);
        } else if (card.bannerResId != 0) {
            banner.setBackgroundResource(card.bannerResId);
        }

        if (!TextUtils.isEmpty(card.logoUrl)) {
            logo.setImageUrl(card.logoUrl, null);
            logo.setVisibility(View.VISIBLE);
        } else if (card.logoResId != 0) {
            logo.setBackgroundResource(card.logoResId);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }

        action.setText(card.actionText);
        title.setText(card.title);
        summary.setText(card.summary);

        // prepare runs last, after the listener is set and the views hold the new texts and
        // images.
        nativeAd.prepare(adViewBinder);
    }

}
