/*
 * Binds a list of WhiteListItem entries to ListView rows: getView inflates a row only when no
 * recycled view is given, caches its child views in a ViewHolder stored as the view's tag, then
 * fills the title and icon from the package manager and the check image from the item's selected
 * flag. The adapter reads the list reference it was given, so callers change that list and then
 * call notifyDataSetChanged to redraw.
 */
package com.belbenia.cleaner.whitelist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenia.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 加速白名单的适配器类
 * 
 */

public final class AppListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so getCount and getView always read the caller's list,
     * and changes the caller makes to it show up on the next redraw.
     */
    List<WhiteListItem> items = new ArrayList<WhiteListItem>();

    private Context context;

    public AppListAdapter(Context context, List<WhiteListItem> items) {
        // Only the application context is held; it is used for inflating rows, loading resources
        // and reaching the package manager.
        this.context = context.getApplicationContext();
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, boxed, not the WhiteListItem at that position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated with
        // attachToRoot false (the ListView attaches it) and its children are looked up once; a
        // recycled row takes its holder from the tag instead.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_boost_white_list_item, parent, false);

            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.memoryView = (TextView) convertView.findViewById(R.id.use_memory);
            holder.checkBoxView = (ImageView) convertView.findViewById(R.id.checkBox_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WhiteListItem item = items.get(position);
        if (item != null) {

            String packageName = item.packageName;
            // With a null item or an empty package name the title and icon are not set, so a
            // recycled row keeps the label and icon it showed before.
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    holder.titleView.setText(getAppLabel(packageName));

                    Drawable drawable = getAppIcon(packageName);
                    // getAppIcon returns null when the lookup fails, and the bundled default icon
                    // is shown in its place.
                    if (drawable == null) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_boost_default_pkg_icon);
                    }
                    holder.iconView.setImageDrawable(drawable);
                } catch (Exception e) {

                }
            }

            // Both branches set the image, so a recycled row never keeps the previous item's check
            // state.
            if (item.selected) {
                holder.checkBoxView.setImageResource(R.drawable.ic_boost_checkbox_check);
            } else {
                holder.checkBoxView.setImageResource(R.drawable.ic_boost_checkbox_uncheck);
            }
        }

        return convertView;
    }

    /**
     * Looks up the installed app's label with no flags; a package that is no longer installed
     * throws NameNotFoundException, and the raw package name is shown as the title instead.
     */
    private String getAppLabel(String pkg) {
        String label = null;
        try {
            label = context.getPackageManager().getApplicationInfo(pkg, 0).
            loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (label != null)
            return label;
        else
            return pkg;
    }

    /**
     * Unlike getAppLabel, every exception is caught here and null is returned, which leaves the
     * fallback icon to getView.
     */
    private Drawable getAppIcon(String pkg) {

        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationInfo(pkg, 0).
            loadIcon(context.getPackageManager());
        } catch (Exception e) {
        }

        return icon;
    }

    /**
     * Holds the four row child views found at inflate time so that rebinding a recycled row needs
     * no findViewById calls; memoryView is looked up but never written by this adapter.
     */
    public static final class ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public TextView memoryView;
        public ImageView checkBoxView;
    }
}
