/*
 * Card in a result list: getView supplies its view, bindView fills it.
 */
package com.belbenia.launcher.clean.card;

import android.view.ViewGroup;

public interface Card {

    void bindView(ViewGroup view);

    ViewGroup getView();
}
