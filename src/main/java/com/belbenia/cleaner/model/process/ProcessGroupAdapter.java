/*
 * Feeds an expandable, sticky-header list of process groups and one CPU temperature group, and
 * keeps a running selection of processes whose memory total is reported to a SelectionListener.
 * Groups of level 1 and 3 show process rows with checkboxes, while level 2 shows a temperature row
 * that is refreshed from a shared sensor reader on every bind. Selection lives in two shared
 * structures: selectedGroups, keyed by group position, and the flat selectedProcesses set. Every
 * change to them sends a signed memory delta to the listener, so the listener's total stays the
 * sum of what is stored. The listener must be set before any row is bound or any group is added,
 * because several paths call it without a null check. Level 3 groups stay unchecked, and their
 * clicks become onBlockedClick, while the listener reports no selection.
 */
package com.belbenia.cleaner.model.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonlib.widget.SmoothCheckBox;
import com.android.commonlib.widget.expandable.BaseExpandableGroupAdapter;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.icon.AppIconLoader;
import com.selritec.util.format.FileSizeFormatter;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.behavior.BehaviorDao;
import com.belbenia.cleaner.cpu.ui.CpuTempDetectorActivity;
import com.belbenia.cleaner.model.ExpandableGroup;
import com.belbenia.cleaner.model.ItemDetail;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.cpu.temperature.core.CoolController;
import com.cpu.temperature.core.TempLevelHelper;
import com.cpu.temperature.core.TempSensorReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * Boost Main Activity的List适配器
 * </p>
 */
public final class ProcessGroupAdapter<CI extends ExpandableItem> extends BaseExpandableGroupAdapter<CI, ExpandableGroup<CI>> implements
        View.OnClickListener, StickyHeaderExpandableListView.HeaderAdapter {
    /**
     * 已勾选进程占用总内存监听器
     */
    public SelectionListener listener = null;
    /**
     * The single group row used as the sticky header. getHeaderView creates it lazily and
     * onHeaderTouched reads it, so getHeaderView must run before the first header touch.
     */
    private View headerView;
    /**
     * 进程图标加载器
     */
    private AppIconLoader iconLoader = null;
    /**
     * 表示被标记选择的组
     */
    Map<Integer, ExpandableGroup<ProcessRunningInfo>> selectedGroups = new HashMap<Integer, ExpandableGroup<ProcessRunningInfo>>();
    /**
     * 被选择的进程
     */
    public Set<ProcessRunningInfo> selectedProcesses = new HashSet<ProcessRunningInfo>();
    private LayoutInflater inflater;
    /**
     * Used for labels, strings and preferences, and to start the temperature screen from onClick.
     */
    Context context = null;
    /**
     * The constructor caches this once, together with the ignored text and the summary colour. It
     * colours the names of process rows whose category is not 103.
     */
    private int titleColor;
    // 忽略状态的文本
    private String ignoredText;
    // 忽略灰色
    private int summaryColor;
    /**
     * 更新组集合时的标记，如果为true，则表示组集合正在更新，此次更新请求被丢弃。
     */
    private boolean updating = false;
    /**
     * The shared temperature reader, started in the constructor. It may stay null when obtaining
     * it throws, and updateCpuDetail then keeps the previous reading through its catch.
     */
    private CoolController temperatureMonitor;
    /**
     * 当前CPU温度
     */
    private int cpuTemperature = 0;

    /**
     * Resolves colours and strings once, so binding rows does not look them up again. A failure to
     * obtain or start the temperature reader is swallowed, so the adapter still works with the
     * temperature left at 0 until a read succeeds.
     */
    public ProcessGroupAdapter(Context context, List<ExpandableGroup<CI>> groups) {
        super(groups);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        iconLoader = new AppIconLoader(this.context);
        titleColor = context.getResources().getColor(R.color.preference_title);
        ignoredText = context.getResources().getString(R.string.boost_ignored);
        summaryColor = context.getResources().getColor(R.color.preference_summary);
        try {
            temperatureMonitor = TempSensorReader.getInstance(this.context.getApplicationContext());
            temperatureMonitor.start();
        } catch (Exception e) {
            // 温度监控不可用
        }
    }

    /**
     * 标记一个组被选择
     *
     * @param groupId                被选择的组索引id
     * @param processRunningInfoList 组内元素
     */
    public final void addGroup(int groupId, List<ProcessRunningInfo> processRunningInfoList) {
        // The updating flag is shared with removeGroup. A call that arrives while either method is
        // running, such as one made from inside the listener callback, returns without doing
        // anything.
        if (updating) {
            return;
        }
        updating = true;
        ExpandableGroup<ProcessRunningInfo> group = new ExpandableGroup<ProcessRunningInfo>();
        List<ProcessRunningInfo> infoList = new ArrayList<ProcessRunningInfo>();
        // The checked processes of the caller's list are copied (before their first bind, those
        // checked by default), so a row shown unchecked is not boosted and later changes to that
        // list do not change the stored selection. Any earlier entry for the same groupId is
        // replaced, and the set ignores processes that are already selected.
        for (ProcessRunningInfo info : processRunningInfoList) {
            if (info.needsDefaultCheck ? info.isDefaultChecked() : info.checked) {
                infoList.add(info);
            }
        }
        group.items = infoList;
        // put returns the entry it replaced, and the delta computed below subtracts that entry's
        // memory.
        ExpandableGroup<ProcessRunningInfo> previous = selectedGroups.put(groupId, group);
        selectedProcesses.addAll(infoList);
        int selectedSize = 0;
        for (ProcessRunningInfo info : infoList) {
            selectedSize += info.memorySize;
        }
        // Reports the change against the group's earlier entry, so a group selected again is not
        // counted twice and the listener's total stays the memory of the stored groups. The
        // listener must be set, because it is called without a null check.
        if (previous != null && previous.items != null) {
            for (ProcessRunningInfo info : previous.items) {
                selectedSize -= info.memorySize;
            }
        }
        // Example: a group stored earlier with 100 and 200 selected, then added again with 100,
        // 200 and 300 checked, sends 600 - 300 = +300. A first add of that same list sends +600.
        listener.onSelectionSizeChanged(selectedSize);
        updating = false;
    }

    /**
     * Views of one process row. They are kept on the row under the tag key
     * id_boost_main_list_item_default, so getChildView can tell a process row from a temperature
     * row when recycling.
     */
    final class ProcessHolder {
        /**
         * 进程名称
         */
        TextView nameText;
        /**
         * 进程图标
         */
        ImageView iconView;
        /**
         * 进程占用内存大小
         */
        TextView sizeText;
        /**
         * 其他描述
         */
        TextView summaryText;
        /**
         * checkbox 入口
         */
        SmoothCheckBox checkBox;
        /**
         * checkbox 入口
         */
        RelativeLayout checkLayout;
        /**
         * Whole-row click target that reports a detail click through onProcessClicked instead of
         * toggling selection.
         */
        RelativeLayout itemLayout;
    }

    /**
     * Views of the temperature row, kept under the tag key id_boost_main_list_item_more. A
     * recycled view without this tag is inflated again rather than reused.
     */
    final class CpuHolder {
        /**
         * cpu图标
         */
        TextView iconText;
        /**
         * 温度状态的描述
         */
        TextView contentText;
        /**
         * 温度入口
         */
        TextView temperatureButton;
        TextView descriptionText;
    }

    /**
     * Views of a group row or of the sticky header. inflateGroupView stores them as the view's
     * plain tag.
     */
    final class GroupHolder {
        /**
         * 组的标识
         */
        TextView titleText;
        /**
         * 进程的数目
         */
        TextView countText;
        /**
         * checkbox 入口
         */
        SmoothCheckBox checkBox;
        /**
         * checkbox 入口
         */
        RelativeLayout checkLayout;
    }

    /**
     * 清空某一个组里面所有被标记为选择的元素
     *
     * @param groupId 待清楚组的索引id
     */
    public final void removeGroup(int groupId) {
        // Uses the same updating guard as addGroup. The whole stored entry is dropped, its
        // processes leave the flat set, and the listener receives minus their memory sum: stored
        // items of 100 and 200 send -300. An unknown groupId changes nothing and reports nothing.
        if (updating) {
            return;
        }
        updating = true;
        ExpandableGroup<ProcessRunningInfo> group = selectedGroups.remove(groupId);
        if (group != null) {
            List<ProcessRunningInfo> processRunningInfoList = group.items;
            selectedProcesses.removeAll(processRunningInfoList);
            if (processRunningInfoList != null) {
                int selectedSize = 0;
                for (ProcessRunningInfo info : processRunningInfoList) {
                    selectedSize += info.memorySize;
                }
                listener.onSelectionSizeChanged(-selectedSize);
            }
        }
        updating = false;
    }

    /**
     * customerized view layout from R.layout.boost_main_group_process_item.xml
     */
    @Override
    public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view already carries its GroupHolder, so only the binding is repeated.
        convertView = inflateGroupView(convertView);
        GroupHolder holder = (GroupHolder) convertView.getTag();
        bindGroupHolder(holder, groupPosition);
        return convertView;
    }

    private void bindGroupHolder(final GroupHolder holder, final int groupPosition) {
        // Shared by group rows, bindHeaderView and getHeaderView, so a row and the header show the
        // same count and check state for a position. Levels other than 1, 2 and 3 fall through
        // both switches and leave the recycled views as they were.
        final ExpandableGroup group = (ExpandableGroup) getGroupItem(groupPosition);
        if (group != null) {
            // 填充标题
            holder.titleText.setText(group.title);
            switch (group.level) {
                case 1:
                case 3:
                    holder.countText.setVisibility(View.VISIBLE);
                    // Shows the number of children in the group, not the number selected.
                    holder.countText.setText("" + getChildrenCount(groupPosition));
                    break;
                case 2:
                    holder.countText.setVisibility(View.INVISIBLE);
                    break;
            }
            switch (group.level) {
                case 1:
                case 3:
                    // Listeners are replaced on every bind because the view may be recycled from
                    // another position. The anonymous classes capture this groupPosition, group
                    // and holder.
                    holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null && !listener.hasSelection() && group.level == 3) {
                                listener.onBlockedClick();
                            } else {
                                toggleGroup(groupPosition, group, holder.checkBox);
                            }
                        }
                    });
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null && !listener.hasSelection() && group.level == 3) {
                                listener.onBlockedClick();
                            } else {
                                toggleGroup(groupPosition, group, holder.checkBox);
                            }
                        }
                    });
                    // CHECK_NOT_FOOL is the starting type. It switches to CHECK below only when
                    // every child of the group is stored as selected.
                    holder.checkBox.setType(SmoothCheckBox.CheckType.CHECK_NOT_FOOL);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // selectedGroups is keyed by group position, so this lookup relies on
                    // positions staying the same while a selection is stored.
                    ExpandableGroup groupSelected = selectedGroups.get(groupPosition);
                    if (groupSelected != null) {
                        if (groupSelected.items != null) {
                            // Example: 3 of 5 children stored gives CHECK_NOT_FOOL and checked, 5
                            // of 5 gives CHECK and checked, and an empty stored list gives
                            // unchecked.
                            int selectedSize = groupSelected.items.size();
                            holder.checkBox
                                    .setType(selectedSize == getChildrenCount(groupPosition) ? SmoothCheckBox.CheckType.CHECK
                                            : SmoothCheckBox.CheckType.CHECK_NOT_FOOL);
                            holder.checkBox.setChecked(selectedSize > 0);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    // 监听器没有选中时，level 3 的分组不勾选
                    if (!listener.hasSelection() && group.level == 3) {
                        holder.checkBox.setChecked(false);
                    }
                    break;
                case 2:
                    // The temperature group has no selection, so its checkbox is hidden but keeps
                    // its space in the layout.
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        // A position with no group yields a null view.
        final ExpandableGroup currentGroup = (ExpandableGroup) getGroupItem(groupPosition);
        if (currentGroup == null) {
            return null;
        }
        /* 展示CPU的叶子*/
        if (currentGroup.level == 2) {
            // Level 2 children are ItemDetail temperature entries. Every other level is bound as a
            // ProcessRunningInfo row.
            CpuHolder cpuHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.boost_main_list_item_cpu, null);
                cpuHolder = createCpuHolder(convertView);
            } else {
                // A recycled view from the process layout has no CpuHolder under this key, so a
                // fresh temperature view is inflated instead.
                cpuHolder = (CpuHolder) convertView.getTag(R.id.id_boost_main_list_item_more);
                if (cpuHolder == null) {
                    convertView = inflater.inflate(R.layout.boost_main_list_item_cpu, null);
                    cpuHolder = createCpuHolder(convertView);
                }
            }
            // The adapter itself handles this button in onClick.
            cpuHolder.temperatureButton.setOnClickListener(this);
            // Each bind reads the sensor again and rewrites the ItemDetail in place. The row
            // therefore shows the latest reading, and cpuTemperature holds it for onClick.
            ItemDetail detail = updateCpuDetail((ItemDetail) getChildItem(groupPosition,
                    childPosition));
            // A rank of -1 shows the thermometer drawable with no text, instead of the degree
            // string.
            if (detail.rank == -1) {
                cpuHolder.iconText.setText(null);
                cpuHolder.iconText.setBackgroundResource(R.drawable.icon_therometer_middle);
            } else {
                cpuHolder.iconText.setText(detail.summary);
            }
            cpuHolder.contentText.setText(detail.label);
        } else {
            ProcessHolder processHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.boost_main_process_running_item, null);
                processHolder = createProcessHolder(convertView);
            } else {
                // As with the temperature row, a view recycled from the other layout lacks this
                // holder and is replaced by a newly inflated process row.
                processHolder = (ProcessHolder) convertView.getTag(R.id.id_boost_main_list_item_default);
                if (processHolder == null) {
                    convertView = inflater.inflate(R.layout.boost_main_process_running_item, null);
                    processHolder = createProcessHolder(convertView);
                }
            }
            final ProcessRunningInfo info = (ProcessRunningInfo) getChildItem(groupPosition,
                    childPosition);
            // 填充应用名称
            processHolder.nameText.setText(info.getLabel(context));
            // 填充描述
            CharSequence charSequence = null;
            // Running time is shown only when ProcessRunningInfo reports a positive time base. The
            // span runs from startTime to currentTime with a minimum resolution of 10 ms, and a
            // null result hides the line.
            if (ProcessRunningInfo.getRunningTimeBase() > 0) {
                charSequence = DateUtils.getRelativeTimeSpanString(info.startTime, info.currentTime, 10L);
            }
            if (charSequence != null) {
                processHolder.summaryText.setVisibility(View.VISIBLE);
                processHolder.summaryText.setText(context.getString(R.string.string_boost_running_time) + charSequence);
            } else {
                processHolder.summaryText.setVisibility(View.GONE);
            }
            // 填充进程logo图标
            Drawable drawable = info.getIcon();
            // Without a cached drawable, the icon loader fills the view; otherwise the drawable is
            // set directly.
            if (drawable == null) {
                iconLoader.loadIcon(info, processHolder.iconView);
            } else {
                processHolder.iconView.setImageDrawable(drawable);
            }
            // Only level 1 rows show the right-hand text. Level 3 rows keep its space but hide it.
            boolean showRightPart = (currentGroup != null && currentGroup.level == 1);
            if (showRightPart) { // 内存占用大小
                processHolder.sizeText.setVisibility(View.VISIBLE);
            } else { // 进程忽略或者CPU占用情况
                processHolder.sizeText.setVisibility(View.INVISIBLE);
            }
            // Category 103 rows are dimmed: the icon gets alpha 50 of 255, the name takes the
            // summary colour, and the ignored text replaces the size. Both branches set colour and
            // alpha because recycled views keep their old values.
            if (info.category == 103) {
                setIconAlpha(processHolder.iconView, 50);
                processHolder.nameText.setTextColor(summaryColor);
                if (showRightPart) { // 右边的状态情况，忽略
                    processHolder.sizeText.setText(ignoredText);
                }
            } else {
                processHolder.nameText.setTextColor(titleColor);
                setIconAlpha(processHolder.iconView, 255);
                if (showRightPart) { // 右边的状态情况，内存大小
                    // memorySize is multiplied by 1024 before formatting, so 2048 becomes
                    // 2,097,152. The cast to long happens before the multiplication, which keeps
                    // large sizes from overflowing int. A size of zero or below shows an empty
                    // string.
                    processHolder.sizeText.setText(info.memorySize > 0 ? FileSizeFormatter.format((long) info.memorySize * 1024) : "");
                }
            }
            // While the listener has no selection, level 3 rows show unchecked without consuming
            // needsDefaultCheck, so the default still applies on a later bind. Otherwise the first
            // bind writes the default into info.checked, and every later bind shows info.checked.
            boolean checked;
            // 监听器没有选中时，level 3 分组中的进程不勾选
            if (!listener.hasSelection() && currentGroup.level == 3) {
                checked = false;
            } else {
                if (info.needsDefaultCheck) {
                    info.needsDefaultCheck = false;
                    checked = info.isDefaultChecked();
                    info.checked = checked;
                } else {
                    checked = info.checked;
                }
            }
            // Process rows always use the full CHECK type; only the group checkbox shows the
            // partial type.
            processHolder.checkBox.setType(SmoothCheckBox.CheckType.CHECK);
            processHolder.checkBox.setChecked(checked, false);
            final SmoothCheckBox checkBox = processHolder.checkBox;
            // The checkbox area toggles selection through toggleProcess, or is blocked for level 3
            // while the listener has no selection. The captured info and checkBox belong to this
            // bind.
            processHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && !listener.hasSelection() && currentGroup.level == 3) {
                        listener.onBlockedClick();
                    } else {
                        toggleProcess(groupPosition, checkBox, info);
                    }
                }
            });
            // Clicking the rest of the row reports the group and child positions with the process,
            // under the same level 3 blocking rule.
            processHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !listener.hasSelection() && currentGroup.level == 3) {
                        listener.onBlockedClick();
                    } else {
                        if (listener != null) {
                            listener.onProcessClicked(groupPosition, childPosition, info);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Looks up each process row view once and stores the holder under its tag key, so getChildView
     * can reuse it on recycled views.
     */
    private ProcessHolder createProcessHolder(View convertView) {
        ProcessHolder processHolder = new ProcessHolder();
        processHolder.nameText = (TextView) convertView.findViewById(R.id.boost_main_process_running_item_name);
        processHolder.iconView = (ImageView) convertView.findViewById(R.id.boost_main_process_running_item_image);
        processHolder.sizeText = (TextView) convertView.findViewById(R.id.boost_main_process_running_item_size);
        processHolder.summaryText = (TextView) convertView.findViewById(R.id.boost_main_process_running_item_summary);
        processHolder.checkBox = (SmoothCheckBox) convertView
                .findViewById(R.id.boost_main_process_running_item_checkmarkview);
        processHolder.checkLayout = (RelativeLayout) convertView
                .findViewById(R.id.boost_main_process_running_item_checkmarkview_layout);
        processHolder.itemLayout = (RelativeLayout) convertView
                .findViewById(R.id.boost_main_process_running_item_layout);
        convertView.setTag(R.id.id_boost_main_list_item_default, processHolder);
        return processHolder;
    }

    /**
     * Looks up the temperature row views once and stores the holder under its own tag key,
     * separate from the process holder.
     */
    private CpuHolder createCpuHolder(View convertView) {
        CpuHolder cpuHolder = new CpuHolder();
        cpuHolder.iconText = (TextView) convertView.findViewById(R.id.boost_main_layout_cpu_textview_icon);
        cpuHolder.contentText = (TextView) convertView.findViewById(R.id.boost_main_layout_cpu_textview_content);
        cpuHolder.temperatureButton = (TextView) convertView
                .findViewById(R.id.boost_main_layout_cpu_textview_btn_temperature);
        cpuHolder.descriptionText = (TextView) convertView
                .findViewById(R.id.boost_main_layout_cpu_textview_description);
        convertView.setTag(R.id.id_boost_main_list_item_more, cpuHolder);
        return cpuHolder;
    }


    /**
     * Acts only on levels 1 and 3, and casts their items to ProcessRunningInfo, so those groups
     * must hold process rows. The current box state picks the direction. A checked box clears
     * every child's flags and removes the stored entry. An unchecked box marks every child
     * checked, so addGroup then copies all of them. Clearing needsDefaultCheck keeps the next bind
     * from replacing the choice with the default.
     */
    private void toggleGroup(int groupPosition, ExpandableGroup<CI> group, SmoothCheckBox checkBox) {
        if (group != null) {
            switch (group.level) {
                case 1:
                case 3:
                    List<CI> infoList = group.items;
                    boolean checked = checkBox.isChecked();
                    if (checked) { // 选中就忽略该分组全部
                        for (ProcessRunningInfo info : (List<ProcessRunningInfo>) (List) infoList) {
                            info.needsDefaultCheck = false;
                            info.checked = false;
                        }
                        removeGroup(groupPosition);
                    } else { // 不选中则加入该分组全部
                        for (ProcessRunningInfo info : (List<ProcessRunningInfo>) (List) infoList) {
                            info.needsDefaultCheck = false;
                            info.checked = true;
                        }
                        addGroup(groupPosition, (List<ProcessRunningInfo>) (List) infoList);
                    }
                    // The box is set to the new state directly. notifyDataSetChanged then rebinds
                    // the children so each row shows the flags just written.
                    checkBox.setChecked(!checked, false);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The direction comes from info.checked, the flag the row displays. Unchecking removes the
     * process from its group entry. Checking creates the group entry and its list when missing,
     * and the contains test keeps a process from being counted twice. The flag is flipped only
     * after the selection has changed.
     */
    private void toggleProcess(int groupPosition, SmoothCheckBox checkBox, ProcessRunningInfo info) {
        boolean checked = info.checked;
        checkBox.setChecked(!checked, true);
        if (checked) { // 选中就忽略该进程
            removeProcess(groupPosition, info);
            StatReporter.report(10128);
        } else { // 不选中则加入该进程
            ExpandableGroup expandableGroup = selectedGroups.get(groupPosition);
            if (expandableGroup == null) {
                expandableGroup = new ExpandableGroup();
                selectedGroups.put(groupPosition, expandableGroup);
            }
            List<ProcessRunningInfo> infoList = expandableGroup.items;
            if (infoList == null) {
                infoList = expandableGroup.items = new ArrayList<ProcessRunningInfo>();
            }
            if (!infoList.contains(info)) {
                infoList.add(info);
                selectedProcesses.add(info);
                if (listener != null) {
                    listener.onSelectionSizeChanged(info.memorySize);
                }
            }
            StatReporter.report(10129);
        }
        info.checked = !checked;
        // For processes with behaviorType 1, the new choice is saved per package: 1 for checked, 0
        // for unchecked.
        if (info.behaviorType == 1) {
            if (info != null) {
                BehaviorDao.saveBehavior(context, info.packageName, info.checked ? 1 : 0);
            }
        }
        // Rebinding lets the group checkbox pick up the new selected count and check type.
        notifyDataSetChanged();
    }

    /**
     * Inflates a group row only when no view is given, storing its holder as the plain tag. A
     * given view is returned unchanged and must already carry a GroupHolder.
     */
    private View inflateGroupView(View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.boost_main_group_process_item, null);
            GroupHolder holder = new GroupHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.boost_main_group_process_item_title);
            holder.countText = (TextView) convertView.findViewById(R.id.boost_main_group_process_item_count);
            holder.checkLayout = (RelativeLayout) convertView
                    .findViewById(R.id.boost_main_group_process_item_checkbox_layout);
            holder.checkBox = (SmoothCheckBox) convertView.findViewById(R.id.boost_main_group_process_item_checkbox);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private static void setIconAlpha(ImageView imageView, int alpha) {
        // ImageView.setImageAlpha exists from API 16. Older versions use the deprecated
        // setAlpha(int), and both take a 0 to 255 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * True once at least one process is in the flat set. This is separate from the listener's
     * hasSelection, which the blocking checks use.
     */
    public final boolean hasSelection() {
        return selectedProcesses.size() > 0;
    }

    @Override
    public final void bindHeaderView(View headerView, int headerPosition) {
        // headerView must come from inflateGroupView, so that its tag is a GroupHolder.
        bindGroupHolder((GroupHolder) headerView.getTag(), headerPosition);
    }

    @Override
    public final boolean onHeaderTouched(int firstVisibleGroupPos, int x, int y) {
        // x and y are compared with getTop, getBottom, getLeft and getRight of the layout, which
        // are measured within its parent. The caller must pass coordinates in that same space.
        View checkboxLayout = headerView.findViewById(R.id.boost_main_group_process_item_checkbox_layout);
        SmoothCheckBox checkBox = (SmoothCheckBox) headerView
                .findViewById(R.id.boost_main_group_process_item_checkbox);
        boolean ifTouchTitle = true;
        // Returns true when the touch falls outside the checkbox area, which lets the caller treat
        // it as a title touch. A touch inside the checkbox toggles the first visible group, or is
        // reported as a blocked click like the group row's own checkbox, and returns false.
        if (checkboxLayout.isClickable()) { // 分组部分是能点击的
            // 如果点击了滑动头布局中的checkbox，不能处理点击事件。
            if (y >= checkboxLayout.getTop() && y <= checkboxLayout.getBottom() && x >= checkboxLayout.getLeft()
                    && x <= checkboxLayout.getRight()) {
                ifTouchTitle = false;
            }
        }
        if (!ifTouchTitle) {
            // The toggle acts on the first visible group, which is the group the header shows. A
            // null group is passed on, and toggleGroup then does nothing.
            ExpandableGroup group = (ExpandableGroup) getGroupItem(firstVisibleGroupPos);
            if (listener != null && !listener.hasSelection() && group != null && group.level == 3) {
                listener.onBlockedClick();
            } else {
                toggleGroup(firstVisibleGroupPos, group, checkBox);
            }
        }
        return ifTouchTitle;
    }

    @Override
    public final View getHeaderView(int firstVisibleGroupPos) {
        // One header view is kept and rebound for whichever group is first visible.
        headerView = inflateGroupView(headerView);
        android.widget.AbsListView.LayoutParams
                layoutParams = new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        // Before binding, the header gets AbsListView layout params with full width and wrapped
        // height.
        headerView.setLayoutParams(layoutParams);
        bindGroupHolder((GroupHolder) headerView.getTag(), firstVisibleGroupPos);
        return headerView;
    }

    /**
     * 已勾选进程占用总内存监听器
     */
    public interface SelectionListener {
        /**
         * 已勾选进程占用总内存发生变化后都要调用
         */
        void onSelectionSizeChanged(int sizeChanged);

        /**
         * 点击应用进入详情
         *
         * @param groupPosition 哪一组
         * @param childPosition 哪一条
         * @param info          应用
         */
        void onProcessClicked(int groupPosition, int childPosition, ProcessRunningInfo info);

        /**
         * 判断是否有选中
         *
         * @return 是否有选中
         */
        boolean hasSelection();

        /**
         * 点击不可以点击的
         */
        void onBlockedClick();
    }

    @Override
    public final void onClick(View view) {
        // Only the temperature button is handled; clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.boost_main_layout_cpu_textview_btn_temperature:
                PrefUtils.putInt(context.getApplicationContext(), "sp_key_show_cpu_guide_point", 1);
                Intent cpuDetectIntent = new Intent(context.getApplicationContext(), CpuTempDetectorActivity.class);
                // NEW_TASK is needed because context need not be an Activity. CLEAR_TOP closes
                // activities above an existing instance of the screen. The last reading is sent as
                // a float, and it stays 0 if no read has ever succeeded.
                cpuDetectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cpuDetectIntent.putExtra("temp", (float) cpuTemperature);
                cpuDetectIntent.putExtra("from", 1);
                context.startActivity(cpuDetectIntent);
                break;
        }

    }

    private ItemDetail updateCpuDetail(ItemDetail item) {
        try {
            // The float reading is truncated to int, so 45.7 becomes 45. A failed read, including
            // one where the monitor was never obtained, keeps the last value.
            cpuTemperature = (int) temperatureMonitor.getTemperature();
        } catch (Exception e) {
            // 获取失败时保留上次的温度值
        }
        item.summary = (cpuTemperature) + "\u2103";
        item.rank = cpuTemperature;
        final int cpuTempLevel = TempLevelHelper.getLevel(context, cpuTemperature);
        item.weight = cpuTemperature;
        // Levels 0 and 4 share the normal text. Any other level leaves the item's previous label
        // in place.
        switch (cpuTempLevel) {
            case 0:
                item.label = context.getString(R.string.cpu_temperature_ok);
                break;
            case 1:
                item.label = context.getString(R.string.cpu_temperature_heat);
                break;
            case 2:
                item.label = context.getString(R.string.cpu_temperature_midiate);
                break;
            case 4:
                item.label = context.getString(R.string.cpu_temperature_ok);
                break;
        }
        // Which stat counter is touched depends on the reading: zero or below, below 20, or above
        // 70. Readings from 20 to 70 record nothing, and both the below-20 and above-70 cases also
        // add to 10055.
        if (cpuTemperature <= 0) {
            // 获取失败
            StatReporter.setCount(10033);
        } else if (cpuTemperature < 20) {
            // 过低
            context.getApplicationContext();
            StatReporter.addCount(10053);
            context.getApplicationContext();
            StatReporter.addCount(10055);
        } else if (cpuTemperature > 70) {
            // 过高
            context.getApplicationContext();
            StatReporter.addCount(10054);
            context.getApplicationContext();
            StatReporter.addCount(10055);
        }
        return item;
    }

    /**
     * 取消有序选中组中的某个进程的选择
     *
     * @param groupId             有序选中组id
     * @param processRunningInfo 某个进程
     */
    public final void removeProcess(int groupId, ProcessRunningInfo processRunningInfo) {
        // Only a process present in this group's stored list is removed and reported, so repeating
        // the call sends no second delta. A process stored under another position is not found.
        // The listener receives the negative size, for example -512 for 512. info.checked is left
        // to the caller, as toggleProcess flips it afterwards.
        ExpandableGroup group = selectedGroups.get(groupId);
        if (group != null) {
            List infoList = group.items;
            if (infoList != null && infoList.contains(processRunningInfo)) {
                infoList.remove(processRunningInfo);
                selectedProcesses.remove(processRunningInfo);
                if (null != listener) {
                    listener.onSelectionSizeChanged(-1 * processRunningInfo.memorySize);
                }
            }
        }
    }
}
