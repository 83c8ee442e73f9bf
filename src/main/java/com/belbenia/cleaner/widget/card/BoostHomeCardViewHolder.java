/*
 * Binds a PrimaryActionCard to a single clickable layout whose background comes from the model. A
 * click on that layout is passed to the listener's onCardClick, but only after a model with a
 * listener has been bound.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;
import android.widget.RelativeLayout;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.PrimaryActionCard;

public final class BoostHomeCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RelativeLayout layout;

    private PrimaryActionCard model;

    public BoostHomeCardViewHolder(View view) {
        super(view);

        layout = (RelativeLayout) view.findViewById(R.id.boost_home_list_item_card_view_5_layout);

        layout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_5_layout:
                if (model != null) {
                    if (model.listener != null) {
                        getAdapterPosition();
                        model.listener.onCardClick(model);
                    }
                }
                break;
        }
    }

    @Override
    public final void bind(CardItem model) {
        // There is no check here: a null item throws on the next line, and another CardItem
        // subtype throws ClassCastException.
        this.model = (PrimaryActionCard) model;

        layout.setBackgroundResource(this.model.backgroundRes);
    }

}
