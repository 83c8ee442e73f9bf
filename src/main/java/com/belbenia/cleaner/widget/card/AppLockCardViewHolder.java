/*
 * Fills an app-lock card from a ListCard: an icon row that shows one app icon per slot, and a
 * title and button chosen from whether app locking is on and any apps are locked. bind() stores
 * the model. onClick() later reads that model to pass clicks on the card background or the button
 * to the model's listener. Until a non-null card is bound, clicks do nothing. Icons are looked up
 * through the system PackageManager by package name on every bind.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doit.aar.applock.share.LockedAppsProvider;
import com.doit.aar.applock.utils.AppLockStatus;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.ListCard;

import java.util.List;

public final class AppLockCardViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Kept so that bind() can reach the PackageManager for icon lookups.
     */
    private Context context;

    private LinearLayout layout;
    private LinearLayout imageLayout;
    private TextView button;
    private TextView title;

    /**
     * Set by bind() and read by onClick(); it stays null until a card is bound.
     */
    private ListCard model;

    public AppLockCardViewHolder(Context context, View view) {
        super(view);

        this.context = context;

        layout = (LinearLayout) view.findViewById(R.id.item_applock_layout_bg);
        imageLayout = (LinearLayout) view.findViewById(R.id.item_applock_layout_img_parent);
        button = (TextView) view.findViewById(R.id.item_applock_btn);
        title = (TextView) view.findViewById(R.id.item_applock_title);
    }

    @Override
    public final void bind(CardItem model) {
        if (model != null) {
            // Any other CardItem subtype makes this cast throw ClassCastException.
            this.model = (ListCard) model;

            if (this.model != null) {
                layout.setBackgroundResource(this.model.backgroundRes);

                // The listeners are set on every bind, and each call replaces the previous
                // listener on that view.
                layout.setOnClickListener(this);
                button.setOnClickListener(this);

                // Each child of the icon row is paired with the package at the same index. For
                // example, four ImageViews and two packages give icons in slots 0 and 1, and slots
                // 2 and 3 become invisible.
                for (int i = 0; i < imageLayout.getChildCount(); i++) {
                    // The cast assumes every child of the icon row is an ImageView.
                    ImageView image = (ImageView) imageLayout.getChildAt(i);
                    if (image != null) {
                        if (this.model.items != null && i < this.model.items.size()) {
                            String packageName = this.model.items.get(i);

                            PackageManager packageManager = context.getPackageManager();
                            Drawable drawable = null;
                            // Any failure, such as NameNotFoundException for a package that is not
                            // installed, leaves drawable null, so the default launcher icon is
                            // shown instead.
                            try {
                                drawable = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 0));
                            } catch (Exception e) {
                                // do nothing
                            }

                            if (drawable != null) {
                                image.setImageDrawable(drawable);
                            } else {
                                image.setImageResource(R.drawable.applock_ic_launcher);
                            }

                            image.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the empty slot's space in the row,
                            // so the icons already shown stay where they are.
                            image.setVisibility(View.INVISIBLE);
                        }
                    }
                }


                // A null or empty list both count as no locked apps.
                List packagesList = LockedAppsProvider.getLockedApps();
                boolean hasLockedApps = packagesList != null && packagesList.size() > 0;

                // Both conditions must hold. For example, locking enabled with zero locked apps
                // still shows the default title and the visible button.
                if (AppLockStatus.isEnabled(context) && hasLockedApps) {
                    this.title.setText(R.string.privacy_under_protection);
                    button.setVisibility(View.GONE);
                } else {
                    this.title.setText(R.string.card_applock_title);
                    button.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // The background and the button both lead to onCardClick; this handler does not tell the
        // two views apart.
        if (model != null) {
            if (model.listener != null) {
                getAdapterPosition();
                model.listener.onCardClick(model);
            }
        }
    }
}
