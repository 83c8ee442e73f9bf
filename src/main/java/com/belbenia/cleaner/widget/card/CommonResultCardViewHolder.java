/*
 * Shared base for result cards that shows an icon, a title and a summary from an
 * AbstractActionCard. bind() is final, so subclasses cannot change how these views are filled. A
 * null item leaves every view as it was.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.model.AbstractActionCard;
import com.belbenia.cleaner.widget.model.CardItem;

public abstract class CommonResultCardViewHolder extends BaseViewHolder implements CardBinder {

    private View itemView;

    private TextView titleView;
    private TextView summaryView;

    private ImageView iconView;

    private AbstractActionCard model;

    public CommonResultCardViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;

        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);

        iconView = (ImageView) itemView.findViewById(R.id.common_result_header_card_img);
    }

    @Override
    public final void bind(CardItem model) {
        if (model != null) {
            this.model = (AbstractActionCard) model;

            int iconRes = this.model.iconRes;
            if (this.model != null) {
                iconView.setImageResource(iconRes);
            }

            setTextIfPresent(titleView, this.model.title);
            setTextIfPresent(summaryView, this.model.summary);
        }
    }

    /**
     * Skips both a missing view and null text. A layout without a title or summary view, or a card
     * without that text, therefore keeps the view's current content.
     */
    private static void setTextIfPresent(TextView textView, CharSequence text) {
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }

}
