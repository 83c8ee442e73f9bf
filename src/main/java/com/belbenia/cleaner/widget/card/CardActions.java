/*
 * Gives card code one shared click listener, taken from BoostResultController.emptyClickListener.
 */
package com.belbenia.cleaner.widget.card;

import android.view.View;

import com.belbenia.cleaner.widget.boost.BoostResultController;

/**
 * Shared card actions. EMPTY_CLICK_LISTENER is the list's no-op listener.
 */
public final class CardActions {
    public static final View.OnClickListener EMPTY_CLICK_LISTENER = BoostResultController.emptyClickListener;
}
