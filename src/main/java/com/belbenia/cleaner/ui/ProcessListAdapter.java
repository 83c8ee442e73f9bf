/*
 * Binds a list of running processes to rows showing an icon, a label and either memory use or an
 * ignored label. getView reuses rows through a ProcessViewHolder kept in the row's tag and resets
 * icon alpha and label colour on every bind, because a recycled row keeps the previous process's
 * styling. Icons come from the process when it has one and otherwise from AppIconLoader.
 */
package com.belbenia.cleaner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.icon.AppIconLoader;
import com.selritec.util.format.FileSizeFormatter;
import com.belbenia.cleaner.R;

import org.interlaken.common.utils.SystemServiceHelper;

import java.util.List;

public final class ProcessListAdapter extends BaseAdapter {
    /**
     * Not copied; getCount and getView read the caller's list directly, so it must be non-null.
     */
    private List<ProcessRunningInfo> processes;
    /**
     * When false the memory text is made invisible but keeps its space in the row.
     */
    public boolean showMemory = true;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Colours are read once from resources in the constructor and reused for every row.
     */
    private int textColor = -1;
    private int summaryColor = -1;
    private String ignoredLabel = null;
    private AppIconLoader iconLoader = null;
    private boolean compact = false;

    public static final class ProcessViewHolder {
        public ImageView bwIcon;
        public ImageView icon;
        public TextView label;
        public TextView memoryUsage;
    }

    public ProcessListAdapter(Context ctx, List<ProcessRunningInfo> procs) {
        this.context = ctx;
        this.processes = procs;
        this.compact = false;
        this.inflater = (LayoutInflater) SystemServiceHelper.getSystemService(this.context, Context.LAYOUT_INFLATER_SERVICE);
        this.textColor = this.context.getResources().getColor(R.color.preference_title);
        this.ignoredLabel = this.context.getResources().getString(R.string.boost_ignored);
        this.summaryColor = this.context.getResources().getColor(R.color.preference_summary);
        this.iconLoader = new AppIconLoader(this.context);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.processes.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProcessViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row returns the same
        // holder from its tag.
        if (convertView == null) {
            holder = new ProcessViewHolder();
            convertView = this.inflater.inflate(-1895824015, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.memoryUsage = (TextView) convertView.findViewById(R.id.use_memory);
            holder.bwIcon = (ImageView) convertView.findViewById(R.id.bw_white);
            convertView.setTag(holder);
        } else {
            holder = (ProcessViewHolder) convertView.getTag();
        }
        ProcessRunningInfo process = this.processes.get(position);
        if (process != null) {
            holder.label.setText(process.getLabel(this.context));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the memory
            // text shows.
            if (this.showMemory) {
                holder.memoryUsage.setVisibility(!this.compact ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.memoryUsage.setVisibility(View.INVISIBLE);
            }
            Drawable icon = process.getIcon();
            // With no drawable on the process, the loader is asked to fill this ImageView.
            if (icon == null) {
                this.iconLoader.loadIcon(process, holder.icon);
            } else {
                holder.icon.setImageDrawable(icon);
            }
            // Category 103 rows are drawn at alpha 50 of 255, about a fifth opacity, with the
            // summary colour and the ignored label instead of a size.
            if (process.category == 103) {
                setIconAlpha(holder.icon, 50);
                holder.label.setTextColor(this.summaryColor);
                holder.memoryUsage.setText(this.ignoredLabel);
            } else {
                holder.label.setTextColor(this.textColor);
                // Full opacity and the title colour are restored here, since a recycled row may
                // have been dimmed.
                setIconAlpha(holder.icon, 255);
                // The long cast comes before the multiply by 1024, avoiding int overflow:
                // 3,000,000 × 1024 = 3,072,000,000 exceeds Integer.MAX_VALUE.
                holder.memoryUsage.setText(FileSizeFormatter.format((long) process.memorySize * 1024));
            }
        }
        return convertView;
    }

    private static void setIconAlpha(ImageView iv, int alpha) {
        // setImageAlpha exists from API 16; older releases use the deprecated setAlpha(int) with
        // the same 0 to 255 range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iv.setImageAlpha(alpha);
        } else {
            iv.setAlpha(alpha);
        }
    }
}
