/*
 * Shows a boost card whose background gradient follows the progress of a BoostView. The holder
 * registers itself as the BoostView's progress callback, and each onProgress call moves the offset
 * of its own GradientShaderDrawable and redraws it. bind sizes and decorates the container once,
 * starts the intro animation once per holder, then sets the text, click target and visibility from
 * a TextLinkCard.
 */
package com.belbenia.cleaner.widget.card;

import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.anim.LauncherAnimUtils;
import com.belbenia.cleaner.widget.BoostView;
import com.belbenia.cleaner.widget.GradientShaderDrawable;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.TextLinkCard;

public final class BoostCardHolder extends BaseViewHolder implements BoostView.ProgressListener, CardBinder {

    private BoostView boostView = null;
    private TextView messageView = null;
    /**
     * This flag and layoutApplied make the animation and layout steps run once per holder instance
     * rather than once per bind; a recycled holder keeps both set.
     */
    private boolean animated = false;
    private View container = null;
    private View itemView = null;
    private boolean layoutApplied = false;
    private GradientShaderDrawable backgroundDrawable = null;

    public BoostCardHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        boostView = (BoostView) itemView.findViewById(R.id.boost_view2);
        messageView = (TextView) itemView.findViewById(R.id.junk_files);
        container = itemView.findViewById(R.id.container);
        backgroundDrawable = new GradientShaderDrawable(itemView.getContext());

        boostView.setCallback(this);
    }

    @Override
    public final void bind(CardItem cardItem) {

        TextLinkCard card = (TextLinkCard) cardItem;

        // The height comes from the first card bound while layout params exist. Later cards with a
        // different height do not resize the container, because layoutApplied stays true.
        if (container.getLayoutParams() != null && !layoutApplied) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) container.getLayoutParams();
            lp.height = card.height;
            container.setLayoutParams(lp);
            layoutApplied = true;
            container.setBackground(backgroundDrawable);
        }

        if (!animated) {
            boostView.lightView.setVisibility(View.VISIBLE);
            LauncherAnimUtils.createObjectAnimator(boostView.lightView,
                    new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.8f, 1.0f)}).setDuration(1000).start();
            boostView.setProgress(1.0f);
            boostView.progressAnimator.setStartDelay(200);
            boostView.progressAnimator.setFloatValues(1.0f, 1.0f);
            boostView.progressAnimator.setDuration(1000);
            boostView.progressAnimator.start();
            animated = true;
        }

        if (messageView != null) {
            messageView.setText(card.text);
        }
        messageView.setOnClickListener(card.clickListener);

        // A card with progress below 1.0 keeps its space in the list but is not drawn (INVISIBLE,
        // not GONE). For example, 0.5 hides it and 1.0 shows it.
        if (card.progress < 1.0f) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onProgress(float progress) {
        backgroundDrawable.offset = progress;
        backgroundDrawable.invalidateSelf();
    }

}
