// Stand-in for the ad SDK (org.saturn.stark): no ad is ever loaded; the types only let the
// app's ad cards compile and run empty.
package org.saturn.stark.nativeads;

import android.view.View;

public class ViewBinder {

    public static class Builder {
        final View root;
        public int titleId, textId, iconImageId, mainImageId, callToActionId, adChoiceId;

        public Builder(View root) {
            this.root = root;
        }

        public ViewBinder build() {
            ViewBinder binder = new ViewBinder();
            binder.mainView = root;
            return binder;
        }
    }

    public View mainView;
}
