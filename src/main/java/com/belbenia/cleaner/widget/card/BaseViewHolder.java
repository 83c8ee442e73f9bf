/*
 * Shared RecyclerView holder base; concrete subclasses must supply CardBinder's bind for their own
 * card type.
 */
package com.belbenia.cleaner.widget.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements CardBinder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
