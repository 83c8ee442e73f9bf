/*
 * Binds a ConfigurableCard to a card with a background, a title, a summary, an optional action
 * button and an optional image. Where the model leaves a style value at zero, a default is used
 * instead. The listeners are attached once in the constructor. onClick() tells the background from
 * the button by view id and calls onCardClick or onActionClick on the model's listener. Clicks
 * before the first bind() are ignored because the model is still null.
 */
package com.belbenia.cleaner.widget.card;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.ConfigurableCard;

public final class BoostCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RelativeLayout background;
    private ImageView image;
    private TextView title;
    private TextView content;
    private TextView button;

    private ConfigurableCard model;

    public BoostCardViewHolder(View view) {
        super(view);

        background = (RelativeLayout) view.findViewById(R.id.boost_card_list_item_card_4_bg);
        image = (ImageView) view.findViewById(R.id.boost_card_list_item_card_4_image);
        title = (TextView) view.findViewById(R.id.boost_card_list_item_card_4_title);
        content = (TextView) view.findViewById(R.id.boost_card_list_item_card_4_content);
        button = (TextView) view.findViewById(R.id.boost_card_list_item_card_4_btn);

        background.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Dispatching by id works because only these two views have this holder as their click
        // listener.
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_4_bg:
                if (model != null) {
                    if (model.listener != null) {
                        getAdapterPosition();
                        model.listener.onCardClick(model);
                    }
                }
                break;
            case R.id.boost_card_list_item_card_4_btn:
                if (model != null) {
                    if (model.listener != null) {
                        getAdapterPosition();
                        model.listener.onActionClick(model);
                    }
                }
                break;
        }
    }


    @Override
    public final void bind(CardItem model) {
        // There is no check here: a null item throws on the next line, and another CardItem
        // subtype throws ClassCastException.
        this.model = (ConfigurableCard) model;

        background.setBackgroundResource(this.model.backgroundRes);

        title.setText(this.model.title);
        // A titleColor of 0 is treated as unset and gives white.
        title.setTextColor(this.model.titleColor != 0 ? this.model.titleColor : Color.WHITE);

        // The size is in scaled pixels. A summarySize of 0 falls back to 14sp, while 18 gives
        // 18sp.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.model.summarySize != 0 ? this.model.summarySize : 14);
        // A summaryColor of 0 falls back to a fixed color parsed from a hex string.
        content.setTextColor(this.model.summaryColor != 0 ? this.model.summaryColor : Color.parseColor("#CCFFFFFF"));
        content.setText(this.model.summary);

        if (this.model.showAction) {
            button.setVisibility(View.VISIBLE);
            // A null or empty actionText keeps whatever text the button already holds, which may
            // be left over from a card bound earlier to this holder.
            if (!TextUtils.isEmpty(this.model.actionText)) {
                button.setText(this.model.actionText);
            }

            button.setTextColor(this.model.actionTextColor != 0 ? this.model.actionTextColor : Color.WHITE);
            // The value is applied as it stands, and a resource id of 0 removes the button's
            // background.
            button.setBackgroundResource(this.model.actionBackgroundRes);
            // An actionGravity of 0 falls back to centered text.
            button.setGravity(this.model.actionGravity != 0 ? this.model.actionGravity : Gravity.CENTER);
        } else {
            button.setVisibility(View.GONE);
        }

        if (this.model.imageVisible) {
            image.setVisibility(View.VISIBLE);
            // With an imageRes of 0 the image is shown but keeps the drawable it had before.
            if (this.model.imageRes != 0) {
                image.setImageResource(this.model.imageRes);
            }
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
