/*
 * Shows a card, fed by a SizeCard, that either asks for accessibility permission or confirms it
 * was granted. bind picks the state from AccessibilityUtils. When the service is off and
 * supported, it shows the cleaned size, an app count or a nothing-to-clean title, plus a grant
 * button. Otherwise it shows the granted texts and slides them in. The holder is itself the guide
 * button's click listener, and onClick passes the model from the latest bind to the card's
 * CardActionListener.
 */
package com.belbenia.cleaner.widget.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.power.accessibility.monitor.AccessibilityUtils;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.widget.TouchScaleHelper;
import com.belbenia.cleaner.widget.listener.CardActionListener;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.SizeCard;

import java.util.Locale;

public final class PermissionCardHolder extends BaseViewHolder implements View.OnClickListener {

    private View guideLayout = null;
    private TextView guideButton = null;
    private TextView titleView;
    private TextView textView;
    private TextView sizeView;

    /**
     * Set on each bind and read by onClick, so a click acts on the card bound last; it is null
     * until the first bind.
     */
    SizeCard model;

    private Context context;

    public PermissionCardHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        guideLayout = itemView.findViewById(R.id.top_permission_guide_layout);
        guideButton = (TextView) itemView.findViewById(R.id.boost_result_top_guide_btn);

        titleView = (TextView) itemView.findViewById(R.id.top_permission_guide_layout_title);
        textView = (TextView) itemView.findViewById(R.id.top_permission_guide_layout_text);
        sizeView = (TextView) itemView.findViewById(R.id.top_permission_guide_layout_size);

        if (guideButton != null) {
            TouchScaleHelper.attachScaleDown(guideButton);
            guideButton.setOnClickListener(this);
        }
    }

    @Override
    public final void bind(CardItem cardItem) {

        model = (SizeCard) cardItem;

        boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(context);
        boolean supported = AccessibilityUtils.isAccessibilitySupported();
        // An unsupported device takes the granted branch even when the service is off.
        if (!serviceEnabled && supported) {
            sizeView.setVisibility(View.VISIBLE);

            long size = model.size;
            int count = model.count;

            // Size takes precedence over count. Size 5 with count 3 shows the size title, size 0
            // with count 3 shows the count title, and both at 0 show the nothing-to-clean title.
            if (size > 0) {
                setTextIfNotEmpty(titleView, context.getString(R.string.clean_icon_toast_layout_clean_finish_title_only));

                // The size is multiplied by 1024 before formatting, so a model size of 2 reaches
                // formatFileSize as 2048.
                setTextIfNotEmpty(sizeView, String.valueOf(DialogUtils.formatFileSize(size * 1024)));
            } else if (count > 0) {
                setTextIfNotEmpty(titleView, String.format(Locale.US,
                        context.getString(R.string.boost_result_app_count),
                        String.valueOf(count)));

                sizeView.setVisibility(View.GONE);
            } else {
                setTextIfNotEmpty(titleView, context.getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_summary));

                sizeView.setVisibility(View.GONE);
            }

            String topGuideText = context.getString(R.string.boost_result_top_permission_text_before);
            setTextIfNotEmpty(textView, topGuideText);

            setTextIfNotEmpty(guideButton, context.getString(R.string.grant_permission));
        } else {
            sizeView.setVisibility(View.GONE);

            setTextIfNotEmpty(titleView, context.getString(R.string.permission_granted));

            String topGuideText = context.getString(R.string.boost_result_top_permission_text_after);
            setTextIfNotEmpty(textView, topGuideText);

            setTextIfNotEmpty(guideButton, context.getString(R.string.hibernate_now_btn_text));

            // The views start fully transparent so nothing appears before the 500 ms start delay;
            // the animators then fade each one in.
            titleView.setAlpha(0);
            textView.setAlpha(0);
            guideButton.setAlpha(0);

            // The width uses integer math: 400 gives -300, and 401 also gives -300. Before layout
            // the width is 0, so the views only fade in without sliding.
            float fromX = -(guideLayout.getWidth() * 3 / 4);

            AnimatorSet titleAnimatorSet = new AnimatorSet();
            titleAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(titleView, View.TRANSLATION_X, fromX, 0F),
                    ObjectAnimator.ofFloat(titleView, View.ALPHA, 0, 1F)
            );
            titleAnimatorSet.setDuration(300);

            AnimatorSet textAnimatorSet = new AnimatorSet();
            textAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, fromX, 0F),
                    ObjectAnimator.ofFloat(textView, View.ALPHA, 0, 1F)

            );
            textAnimatorSet.setDuration(400);

            AnimatorSet buttonAnimatorSet = new AnimatorSet();
            buttonAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(guideButton, View.TRANSLATION_X, fromX, 0F),
                    ObjectAnimator.ofFloat(guideButton, View.ALPHA, 0, 1F)
            );
            buttonAnimatorSet.setDuration(500);

            AnimatorSet animatorSet = new AnimatorSet();
            // All three sets start together after 500 ms but last 300, 400 and 500 ms, so the
            // title, text and button settle in that order.
            animatorSet.playTogether(titleAnimatorSet, textAnimatorSet, buttonAnimatorSet);
            animatorSet.setStartDelay(500);
            animatorSet.start();
        }
    }

    /**
     * Skips null views and empty text, leaving the previous text in place rather than blanking it.
     */
    private static void setTextIfNotEmpty(TextView textView, CharSequence contents) {
        if (textView != null && !TextUtils.isEmpty(contents)) {
            textView.setText(contents);
        }
    }

    @Override
    public final void onClick(View view) {
        if (model != null && model.listener != null) {
            CardActionListener listener = model.listener;
            getAdapterPosition();
            listener.onActionClick(model);
        }
    }
}
