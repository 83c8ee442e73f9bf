/*
 * Binds a FigureCard by tinting the root view and setting the figure image; a zero in either field
 * skips that step and keeps what the view already shows.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.FigureCard;

public final class FigureViewHolder extends BaseViewHolder implements CardBinder {
    private View container = null;
    private View rootView = null;
    private ImageView figureView = null;
    private View sizeView = null;
    private Context context = null;

    public FigureViewHolder(Context context, View v) {
        super(v);
        this.context = context;
        rootView = v.findViewById(R.id.root);
        figureView = (ImageView) v.findViewById(R.id.figure);
        sizeView = v.findViewById(R.id.size);
    }

    @Override
    public final void bind(CardItem item) {
        // A null item throws at the first field read below.
        FigureCard c = (FigureCard) item;

        // bgColor is a colour resource id resolved through the context, not a raw colour value.
        if (c.bgColor != 0) {
            rootView.setBackgroundColor(context.getResources().getColor(c.bgColor));
        }

        if (c.imageRes != 0) {
            figureView.setImageResource(c.imageRes);
        }
    }
}
