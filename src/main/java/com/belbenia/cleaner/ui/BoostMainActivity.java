/*
 * Runs a memory boost screen. On creation it checks the process-clear permission, counts a
 * memory-usage percentage up, and starts a ProcessClearer scan. The scan's chunk, finish and
 * result callbacks sort processes by memory and rebuild the shared groups list into a More group,
 * an active group and a hibernation group. Scan callbacks send their view changes through
 * uiHandler messages, and refreshList rebinds ProcessGroupAdapter to groups, whose
 * SelectionListener reports selection changes back through the same handler. Tapping the boost
 * button may first send the user to accessibility settings through requestAccessibility;
 * startBoost then hands the selected processes to BoostCleanService and opens BoostResultActivity
 * when the clean completes or is interrupted.
 */
package com.belbenia.cleaner.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.item.GroupItem;
import com.power.accessibility.monitor.AccessibilityMonitor;
import com.power.accessibility.monitor.AccessibilityUtils;
import com.power.taskmanager.TaskManagerUtils;
import com.power.taskmanager.TaskPrefs;
import com.power.taskmanager.processclear.ProcessClearPermission;
import com.power.taskmanager.processclear.ProcessClearer;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.util.format.FileSizeFormatter;
import com.valtaza.ads.manager.AdManager;
import com.valtaza.ads.prefs.AdConfig;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.app.AppInfo;
import com.belbenia.cleaner.b.AppIconDialog;
import com.belbenia.cleaner.model.ExpandableGroup;
import com.belbenia.cleaner.model.ItemDetail;
import com.belbenia.cleaner.model.db.BoostDb;
import com.belbenia.cleaner.model.process.ProcessGroupAdapter;
import com.belbenia.cleaner.service.BoostCleanService;
import com.belbenia.cleaner.service.BoostSettings;
import com.belbenia.cleaner.service.CleanTask;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.whitelist.UserWhiteListActivity;
import com.belbenia.cleaner.widget.dialog.BoostDialog;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.global.utils.PrefUtils;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;
import com.ultron.era.keepalive.KeepAliveManager;
import org.guru.event.EventLogger;
import org.guru.event.PlayEventHandler;
import org.interlaken.common.task.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BoostMainActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Stays -1 when the launching intent has no "caller" extra. A value above zero makes onChunk
     * mark that caller's ignored packages as unkillable and unchecked, and adds backToHome=false
     * to every result intent. onBackPressed opens BridgeLauncher only while it is negative, so a
     * caller of 0 does neither.
     */
    int caller = -1;
    /**
     * Application context used for the receivers, the clean service and the NEW_TASK restarts, so
     * those calls do not hold this activity.
     */
    Context appContext;

    private TextView sizeView, unitView, typeView;
    /**
     * One list object for the whole activity: the adapter is built on it, and updateGroups clears
     * and refills it in place rather than replacing it. After a rebuild the order is More, then
     * active (if it has items), then hibernation (if it has items).
     */
    List<ExpandableGroup> groups = new ArrayList<>();
    private StickyHeaderExpandableListView listView;
    /**
     * Created near the end of the granted branch of onCreate, or by message 4 if that runs first;
     * every use checks for null because the permission-guide branch never creates it.
     */
    ProcessGroupAdapter adapter;
    private View boostStartView;
    private ImageView whitelistButton, backButton;
    private RelativeLayout upMemoryParent;

    private RelativeLayout upLayout;
    /**
     * True from the moment the blocked-item permission dialog is shown until it is dismissed.
     * While it is true, accessibilityReceiver restarts the whole activity instead of updating the
     * list and boosting in place.
     */
    boolean permissionDialogShowing;
    /**
     * Non-null only while a slide of the boost button runs. Scan callbacks and message 5 queue a
     * new slide only when it is null, and the end handlers of message 3 re-check the selection
     * once it is cleared.
     */
    ObjectAnimator boostAnimator;
    /**
     * 从外部跳转而来
     */
    private boolean fromExtra = false;
    private ImageView loadingImage, boostImage;
    /**
     * Running total of the selected memory as reported through message 5. It is multiplied by 1024
     * before formatting, reset to 0 when a full scan result arrives, and sent as "ramfree" when a
     * clean completes.
     */
    int selectedSize = 0;
    /**
     * Set only when the scan result reports more than zero freed, so it keeps its old value
     * otherwise.
     */
    long freedMemory;
    /**
     * The freed size split into number and unit for message 6; sizeText stays null when nothing
     * was freed, which keeps message 6 from being sent at the end of the count-up.
     */
    String sizeText, unitText;
    ContentResolver contentResolver;
    private AppIconDialog dialog;
    private ObjectAnimator loadingAnimator;
    private BroadcastReceiver packageReceiver;
    private Toast toast;
    /**
     * Becomes true when the percentage count-up ends or is cancelled. The result runnable reads it
     * to decide whether it must send message 6 itself.
     */
    boolean resultReady = false;
    /**
     * Read once in onCreate. freeMemory is also the value stored through setBoostState after a
     * full clean completes.
     */
    private long totalMemory, freeMemory;
    private int counter = 0;
    /**
     * Starts as true and is recomputed in onResume and by message 13, and set by
     * accessibilityReceiver. It decides whether the hibernation group is re-added to the adapter
     * and is what the adapter's listener hasSelection answers.
     */
    private boolean accessibilityEnabled = true;
    /**
     * Written by the scan result runnable on a TaskExecutor thread and read by the count-up
     * listener and by handler messages 3 and 5. Once it is true the count-up stops and the boost
     * button follows the selection.
     */
    boolean scanDone;
    /**
     * Message codes: 1 sets the unit view's visibility from arg1, 2 sets the size text from obj, 3
     * slides the boost button in or out (obj is a Boolean), 4 rebinds the list, and 5 adds arg1
     * to the selected size. 6 swaps in the freed-size text, 7 refreshes
     * the sticky header, 8 and 9 start and stop the loading spinner, 10 shows obj as a toast, 11
     * dismisses the icon dialog, 12 stores a root flag, and 13 recomputes accessibility state. All
     * view changes go through here so background callbacks never touch views directly.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (unitView != null) {
                        unitView.setVisibility(message.arg1);
                        return;
                    }
                    return;
                case 2:
                    if (sizeView != null) {
                        sizeView.setText((String) message.obj);
                        return;
                    }
                    return;
                case 3:
                    // Any running slide is cancelled and dropped first, so a new direction always
                    // replaces an old one instead of two animators fighting over translationY.
                    boolean isShow = (Boolean) message.obj;
                    if (boostStartView != null) {
                        if (boostAnimator != null) {
                            boostAnimator.cancel();
                            boostAnimator = null;
                        }
                        if (isShow) {
                            boostStartView.setVisibility(View.VISIBLE);
                            // Slides the button up from 360 pixels below its place to its resting
                            // place over 500 ms; the view is made visible first so the slide can
                            // be seen.
                            boostAnimator = ObjectAnimator.ofFloat(boostStartView, "translationY", 360, 0).setDuration(500);
                            boostAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animator) {
                                    boostStartView.clearAnimation();
                                    boostAnimator = null;
                                    // When the slide-in ends after the scan is done but nothing is
                                    // selected, a slide-out is queued at once, so a selection
                                    // cleared during the animation is still reflected.
                                    // boostAnimator was just cleared on the line above, so that
                                    // part of the test always holds.
                                    if (scanDone && (adapter != null && !adapter.hasSelection() && boostAnimator == null)) {
                                        Message message = Message.obtain();
                                        message.what = 3;
                                        message.obj = false;
                                        uiHandler.sendMessage(message);
                                    }
                                }
                            });
                            boostAnimator.start();
                            return;
                        }
                        boostStartView.setVisibility(View.VISIBLE);
                        // Slide-out mirrors the slide-in from 0 to 360 pixels. The view stays
                        // visible while it moves and becomes GONE only in the end handler.
                        boostAnimator = ObjectAnimator.ofFloat(boostStartView, "translationY", 0, 360).setDuration(500);
                        boostAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                boostStartView.clearAnimation();
                                boostAnimator = null;
                                boostStartView.setVisibility(View.GONE);
                                // The mirror case: if a selection appeared while the button was
                                // sliding out, a slide-in is queued once it is gone.
                                if (scanDone && (adapter != null && adapter.hasSelection() && boostAnimator == null)) {
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    message.obj = true;
                                    uiHandler.sendMessage(message);
                                }
                            }
                        });
                        boostAnimator.start();
                        return;
                    }
                    return;
                case 4:
                    if (adapter == null) {
                        // The first rebind creates the adapter over the shared groups list and
                        // wires the selection listener; later rebinds pass the same list back and
                        // notify.
                        adapter = new ProcessGroupAdapter(appContext, groups);
                        adapter.listener = adapterCallback;
                        listView.setAdapters(adapter, adapter);
                    } else {
                        adapter.setData(groups);
                        adapter.notifyDataSetChanged();
                    }
                    if (adapter != null) {
                        // Walks groups by index, so the index passed to addGroup and removeGroup
                        // is the group's position in the list that updateGroups built.
                        int groupSize = groups == null ? 0 : groups.size();
                        for (int i = 0; i < groupSize; i++) {
                            ExpandableGroup group = groups.get(i);
                            if (group != null) {
                                // Level 1 groups are re-filled with activeProcesses. Level 3
                                // groups are removed and re-added
                                // with hibernatingProcesses only while accessibility is enabled.
                                // Level 2 is left as it is.
                                switch (group.level) {
                                    case 1:
                                        if (adapter != null) {
                                            adapter.addGroup(i, activeProcesses);
                                        }
                                        break;
                                    case 3:
                                        if (adapter != null) {
                                            adapter.removeGroup(i);
                                            if (accessibilityEnabled) {
                                                adapter.addGroup(i, hibernatingProcesses);
                                            }
                                            break;
                                        } else {
                                            break;
                                        }
                                }
                            }
                        }
                        return;
                    }
                    return;
                case 5:
                    // arg1 is added as a change to the running total. The button decision below
                    // reads the adapter's own selection state, and the clamp that follows keeps
                    // the total from showing a negative size.
                    selectedSize = selectedSize + message.arg1;
                    if (adapter != null && !adapter.hasSelection()) {
                        // A slide is queued only when no animation runs. If one is running, its
                        // end handler repeats this check, so the button still ends up matching the
                        // selection.
                        if (boostStartView.getVisibility() == View.VISIBLE || boostAnimator != null) {
                            if (boostAnimator == null) {
                                Message message2 = Message.obtain();
                                message2.what = 3;
                                message2.obj = false;
                                uiHandler.sendMessage(message2);
                            }
                        }
                    } else if (boostStartView.getVisibility() == View.GONE || boostAnimator != null) {
                        if (boostAnimator == null) {
                            Message message3 = Message.obtain();
                            message3.what = 3;
                            message3.obj = true;
                            uiHandler.sendMessage(message3);
                        }
                    }
                    if (selectedSize < 0) {
                        selectedSize = 0;
                    }
                    // For example, a selectedSize of 2048 is formatted from 2048 * 1024 =
                    // 2,097,152 bytes. The cast to long happens before the multiply, so the
                    // product cannot overflow int.
                    typeView.setText(getString(R.string.string_boost_main_selected) + FileSizeFormatter.format((long) selectedSize * 1024));
                    return;
                case 6:
                    // Pivot X of 0 makes the memory block shrink toward its left edge.
                    // View.animate() hands back the same ViewPropertyAnimator each time, so the
                    // listener set on the scaleX animation also covers the scaleY call.
                    upMemoryParent.setPivotX(0.0f);
                    ViewPropertyAnimator animate = upMemoryParent.animate().scaleX(0.0f);
                    upMemoryParent.animate().scaleY(0.0f);
                    animate.setListener(new Animator.AnimatorListener() {
                        @Override
                        public final void onAnimationStart(Animator animator) {}

                        @Override
                        public final void onAnimationRepeat(Animator animator) {}

                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            // The swap happens while the block is scaled to zero, so the
                            // percentage turns into the freed size without a visible jump.
                            sizeView.setText(sizeText);
                            unitView.setText(unitText);
                            unitView.setVisibility(View.VISIBLE);
                            // The listener is cleared before growing back; otherwise the end of
                            // the grow-back would run this handler again and restart the shrink.
                            upMemoryParent.animate().setListener(null).scaleX(1.0f);
                            upMemoryParent.animate().scaleY(1.0f);
                        }

                        @Override
                        public final void onAnimationCancel(Animator animator) {}
                    });
                    return;
                case 7:
                    if (listView != null) {
                        listView.updateStickyHeader();
                        return;
                    }
                    return;
                case 8:
                    loadingImage.setVisibility(View.VISIBLE);
                    if (loadingAnimator == null) {
                        // A rotation from 0 to -360 degrees every 1000 ms, repeated without end.
                        // It is built once and reused by later message 8 until message 9 cancels
                        // it and clears the field.
                        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, -360f).setDuration(1000);
                        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    }
                    loadingAnimator.start();
                    return;
                case 9:
                    if (loadingAnimator != null) {
                        // Clearing the field after cancel makes the next message 8 build a fresh
                        // animator instead of restarting a cancelled one.
                        loadingAnimator.cancel();
                        loadingAnimator = null;
                    }
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.GONE);
                        return;
                    }
                    return;
                case 10:
                    String str = (String) message.obj;
                    // The Toast is made once and then reused with new text, so quick repeats
                    // replace the text rather than queueing several toasts.
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                    }
                    toast.setText(str);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastUtils.show(toast);
                    return;
                case 11:
                    if (dialog != null && dialog.isShowing()) {
                        DialogUtils.dismiss(dialog);
                        return;
                    }
                    return;
                case 12:
                    boolean isOpen = (Boolean) message.obj;
                    PrefUtils.putBoolean(getApplicationContext(), "sp_key_is_open_root_permission", isOpen);
                    return;
                case 13:
                    boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(getApplicationContext());
                    boolean accessibilitySupported = AccessibilityUtils.isAccessibilitySupported();
                    boolean forceEnabled = (Boolean) message.obj;
                    // && binds tighter than ||, so a true obj forces the flag on; otherwise the
                    // service must be enabled and accessibility supported.
                    accessibilityEnabled = forceEnabled || serviceEnabled && accessibilitySupported;
                    int groupSize = groups == null ? 0 : groups.size();
                    for (int i = 0; i < groupSize; i++) {
                        if (adapter != null) {
                            // Unlike message 4, only groups with level 3 are touched here; their
                            // adapter group is removed and re-added with hibernatingProcesses only
                            // while the flag is true.
                            switch (groups.get(i).level) {
                                case 3:
                                    if (adapter != null) {
                                        adapter.removeGroup(i);
                                        if (accessibilityEnabled) {
                                            adapter.addGroup(i, hibernatingProcesses);
                                            break;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                            }
                        }
                    }
                    return;
                default:
            }
        }
    };

    /**
     * Created in the granted branch of onCreate; onClick asks it whether monitoring is running
     * before deciding to show the authorization dialog.
     */
    private AccessibilityMonitor accessMonitor = null;
    /**
     * Hold only the processes marked active from the latest full scan result. Message 4 refills
     * level 1 groups from activeProcesses and level 3 groups from hibernatingProcesses, so
     * removals from these lists keep a refresh from bringing entries back.
     */
    List<ProcessRunningInfo> activeProcesses = new ArrayList<>();
    List<ProcessRunningInfo> hibernatingProcesses = new ArrayList<>();


    /**
     * Group 对应的子项监听器
     */
    private ProcessGroupAdapter.SelectionListener adapterCallback = new ProcessGroupAdapter.SelectionListener() {

        @Override
        public final void onSelectionSizeChanged(int memory) {
            // The selection change goes through message 5, so the running total, the label and the
            // boost button update together on the handler's thread.
            Message message = Message.obtain();
            message.what = 5;
            message.arg1 = memory;
            uiHandler.sendMessage(message);
        }

        @Override
        public final void onProcessClicked(final int groupIndex, int childIndex, final ProcessRunningInfo info) {
            // Opens a dialog for one tapped process that can clean it alone, add it to the
            // whitelist, uninstall it or cancel.
            DialogUtils.show(new BoostDialog.Builder(BoostMainActivity.this) {
                @Override
                public final void initContent() {
                    if (info != null) {
                        setContentText(info.getLabel(context));
                        try {
                            // A package that is no longer installed throws NameNotFoundException,
                            // which leaves the dialog's default image in place.
                            Drawable icon = context.getPackageManager().getApplicationIcon(info.packageName);
                            image.setImageDrawable(icon);
                        } catch (PackageManager.NameNotFoundException e) {}
                        // The uninstall icon is shown only for processes whose category is 104.
                        boolean shouldShowUninstallIcon = info.category == 104;
                        if (uninstallImage != null) {
                            uninstallImage.setVisibility(shouldShowUninstallIcon ? View.VISIBLE : View.GONE);
                        }
                        setMessage(info.packageName);
                        setMessageVisible(false);
                        // info.memorySize is multiplied by 1024 before formatting, as in the selection
                        // total.
                        String param = context.getString(R.string.string_boost_main_memory) + FileSizeFormatter.format((long) info.memorySize * 1024);
                        if (memoryText != null) {
                            memoryText.setText(param);
                            if (memoryText != null) {
                                memoryText.setVisibility(View.VISIBLE);
                            }
                        }
                        setCancelText(BoostMainActivity.this.getString(R.string.applock_gp_reset_dialog_cancel));
                        if (whiteListLayout != null) {
                            whiteListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public final void onOkClick(BoostDialog boostDialog) {
                    DialogUtils.dismiss(boostDialog);
                    List<ProcessRunningInfo> list = new ArrayList<>();
                    // The service takes a list, so the one tapped process is wrapped in a list of
                    // one.
                    list.add(info);
                    BoostCleanService.getInstance(appContext).startClean(list, new BoostCleanService.CleanServiceCallback() {
                        @Override
                        public final void onCleanStart(CleanTask.CleanRequest cleanRequest, List<String> allItems) {
                            // Progress is set to -1 when the single clean starts, the same value a
                            // full boost stores.
                            BoostSettings.setBoostProgress(appContext, -1.0F);
                        }

                        @Override
                        public final void onCleanComplete() {
                            // After a single clean the boost state is stored as -1, the process is
                            // dropped from the adapter and the lists, and the activity is started
                            // again with the "restart" extra so a fresh scan rebuilds the screen.
                            BoostSettings.setBoostState(appContext, -1L);
                            if (adapter != null) {
                                adapter.removeProcess(groupIndex, info);
                            }
                            removeItem(groupIndex, info);
                            Intent intent = new Intent(appContext, BoostMainActivity.class);
                            // NEW_TASK is needed because the start goes through the application
                            // context; CLEAR_TASK replaces the current task with the new instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("restart", true);
                            appContext.startActivity(intent);
                        }

                        @Override
                        public final void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items, boolean fullCleanRequested) {
                            BoostSettings.setBoostState(appContext, -1L);
                            // A relaunch follows an interruption only when a full clean was not
                            // requested.
                            if (!fullCleanRequested) {
                                Intent intent = new Intent(appContext, BoostMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("restart", true);
                                appContext.startActivity(intent);
                            }
                        }

                        @Override
                        public final void onCleanPaused() {}

                        @Override
                        public final void onItemStart(String pkg, int itemIndex, int itemCount, List<String> items) {}

                        @Override
                        public final void onItemDone(String pkg) {
                            // Records one row per finished item in the BoostDb table through the
                            // content resolver; for a single clean the item is this info.
                            if (info != null) {
                                ContentValues values = new ContentValues();
                                values.put("packageName", info.packageName);
                                values.put("memory", Integer.valueOf(info.memorySize));
                                // Only the day is stored, formatted with the default locale, so
                                // boosts on the same day share one boostTime value.
                                values.put("boostTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                if (contentResolver != null) {
                                    contentResolver.insert(BoostDb.Table.CONTENT_URI, values);
                                }
                            }
                        }

                        @Override
                        public final void onCleanCancelled() {}

                        @Override
                        public final void onCleanError() {}

                        @Override
                        public final void onCleanIdle() {}
                    });
                }

                // The index is range-checked against groups before removal. The list is refreshed
                // even when nothing was removed. The app also leaves activeProcesses, so the
                // refresh does not select it again.
                private void removeItem(int groupIndex, ProcessRunningInfo info) {
                    activeProcesses.remove(info);
                    if (groups != null && groups.size() > groupIndex) {
                        ExpandableGroup expandableGroup = groups.get(groupIndex);
                        if (expandableGroup != null) {
                            List items = expandableGroup.items;
                            if (items != null) {
                                items.remove(info);
                            }
                        }
                    }
                    refreshList();
                }

                @Override
                public final void onWhiteListClick(BoostDialog boostDialog) {
                    DialogUtils.dismiss(boostDialog);
                    StatReporter.addCount(10014);
                    // The package is whitelisted first and then dropped from the adapter, its
                    // group's items and activeProcesses.
                    TaskManagerUtils.addToWhiteList(appContext, info.packageName);
                    if (adapter != null) {
                        adapter.removeProcess(groupIndex, info);
                    }
                    removeItem(groupIndex, info);
                }

                @Override
                public final void onUninstallClick(BoostDialog boostDialog) {
                    // ACTION_DELETE with a package: URI hands the uninstall to the system. The
                    // list is pruned later, when packageReceiver gets ACTION_PACKAGE_REMOVED.
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName));
                    BoostMainActivity.this.startActivity(intent);
                    DialogUtils.dismiss(boostDialog);
                }

                @Override
                public final void onCancelClick(BoostDialog boostDialog) {
                    DialogUtils.dismiss(boostDialog);
                }
            }.build());
        }

        @Override
        public final boolean hasSelection() {
            // Answers with accessibilityEnabled, the same flag that decides whether the
            // hibernation group is shown, rather than with whether anything is selected.
            return accessibilityEnabled;
        }

        @Override
        public final void onBlockedClick() {
            // Set before the dialog is shown and cleared in onDismiss, so accessibilityReceiver
            // can tell that this dialog is still open.
            permissionDialogShowing = true;
            DialogUtils.show(new BoostDialog.Builder(BoostMainActivity.this) {
                @Override
                public final void initContent() {
                    image.setImageResource(R.drawable.ic_launcher);
                    setContentText(appContext.getString(R.string.boost_permission_dialog_title));
                    setMessage(appContext.getString(R.string.boost_permission_dialog_desc));
                    setCancelText(appContext.getString(R.string.applock_usage_access_tips_dialog_no));
                    setOkText(appContext.getString(R.string.applock_usage_access_tips_dialog_yes));
                }

                @Override
                public final void onOkClick(BoostDialog boostDialog) {
                    // This handler does not dismiss the dialog, so permissionDialogShowing stays
                    // true while the user is in accessibility settings, and an enable broadcast
                    // then restarts the activity.
                    requestAccessibility();
                    StatReporter.report(10167);
                }

                @Override
                public final void onCancelClick(BoostDialog boostDialog) {
                    DialogUtils.dismiss(boostDialog);
                    StatReporter.report(10166);
                }

                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    permissionDialogShowing = false;
                }
            }.build());
        }
    };

    /**
     * Debounce flag for the boost button: a tap sets it and a posted runnable clears it 400 ms
     * later, so taps in between are ignored.
     */
    boolean clickHandled;
    private boolean returnToHome;
    /**
     * Overlay shown on top of the accessibility settings screen; it is hidden and dropped when the
     * enable broadcast arrives.
     */
    private AuthorizationWindow accessibilityOverlay;
    /**
     * Set only after the settings screen opened; onResume records whether the service ended up
     * enabled and then clears it.
     */
    private boolean accessibilitySettingsOpened;
    /**
     * Set in onCleanStart and cleared on completion or interruption; startBoost does nothing while
     * it is true. It is not set when startClean is called, only when the callback arrives.
     */
    private boolean cleaningInProgress;

    /**
     * 无障碍相关
     */

    private boolean accessibilityReceiverRegistered;
    private BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reacts only to the action that requestAccessibility put in its filter.
            if (intent != null && "BROADCAST_ACCESSIBILITY_ENABLED".equals(intent.getAction())) {
                if (accessibilityOverlay != null && accessibilityOverlay.isShown()) {
                    accessibilityOverlay.hide();
                    accessibilityOverlay = null;
                }
                // The receiver is removed after its first broadcast, so one request leads to at
                // most one boost.
                unregisterAccessibilityReceiver();
                accessibilityEnabled = true;
                // While the permission dialog is still open, the whole activity is restarted with
                // CLEAR_TASK rather than updated in place.
                if (permissionDialogShowing) {
                    Intent intent2 = new Intent(appContext, BoostMainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent2.putExtra("restart", true);
                    appContext.startActivity(intent2);
                    return;
                }
                if (!isFinishing()) {
                    // Otherwise the hibernation groups are rebuilt for the now-enabled state and
                    // the boost starts at once.
                    int groupSize = groups == null ? 0 : groups.size();
                    for (int i = 0; i < groupSize; i++) {
                        if (adapter != null) {
                            switch (groups.get(i).level) {
                                case 3:
                                    if (adapter != null) {
                                        adapter.removeGroup(i);
                                        if (accessibilityEnabled) {
                                            adapter.addGroup(i, hibernatingProcesses);
                                            break;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                            }
                        }
                    }
                    startBoost();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        appContext = getApplicationContext();
        AdConfig adConfig = AdConfig.getInstance(getApplicationContext());
        // Default of 0 when the key is missing.
        int adValue = adConfig.getInt("boost.result.feeds.top.ad.prepare.banner", 0);
        // Ads are enabled only when this lookup returns exactly 1, with adValue passed as its last
        // argument.
        boolean adEnabled = adConfig.prefs.getInt(adConfig.key, "", adValue) == 1;
        AdManager.getInstance(getApplicationContext()).setEnabled(adEnabled);
        Intent intent = getIntent();
        if (intent != null) {
            caller = intent.getIntExtra("caller", -1);
        }
        // The screen is built when no process-clear permission is required or it is already
        // granted; otherwise the guide activity is opened and this one finishes.
        if (!ProcessClearPermission.isRequired() || ProcessClearPermission.isGranted(getApplicationContext())) {
            setContentView(R.layout.boost_main_layout_up);
            setStatusColor(getResources().getColor(R.color.sky_dark_blue));
            appContext = getApplicationContext();
            contentResolver = getContentResolver();
            listView = (StickyHeaderExpandableListView) this.findViewById(R.id.boost_main_sticky_header_expandable_list_view);
            upLayout = (RelativeLayout) findViewById(R.id.boost_main_layout_up_layout);
            upMemoryParent = (RelativeLayout) findViewById(R.id.boost_main_layout_up_memory_parent);
            sizeView = (TextView) this.findViewById(R.id.boost_main_layout_up_textview_size);
            unitView = (TextView) this.findViewById(R.id.boost_main_layout_up_textview_unit);
            typeView = (TextView) this.findViewById(R.id.boost_main_layout_up_textview_type);
            boostStartView = this.findViewById(R.id.boost_main_image_boost_start);
            whitelistButton = (ImageView) this.findViewById(R.id.boost_main_layout_up_btn_whitelist);
            backButton = (ImageView) this.findViewById(R.id.boost_main_layout_up_layout_back);
            loadingImage = (ImageView) findViewById(R.id.boost_main_progress_loading);
            boostImage = (ImageView) findViewById(R.id.boost_main_layout_up_boost_image);
            boostStartView.setOnClickListener(this);
            whitelistButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public final boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long childViewHolderPosition) {
                    GroupItem group;
                    if (adapter != null && (group = adapter.getGroup(position)) != null) {
                        // Tapping a group header flips its selected state. Returning false lets
                        // ExpandableListView still expand or collapse the group as usual.
                        group.setSelected(!group.isSelected());
                    }
                    return false;
                }

            });
            if (appContext != null) {
                IntentFilter intentFilter = new IntentFilter();
                // Package broadcasts carry package: URIs, so the filter needs this data scheme to
                // match ACTION_PACKAGE_REMOVED at all.
                intentFilter.addDataScheme("package");
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                if (packageReceiver == null) {
                    packageReceiver = new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            Uri data = intent.getData();
                            String str = null;
                            if (data != null) {
                                // The scheme-specific part of a package: URI is the package name.
                                // With no data, str stays null and removeFromActiveGroup matches
                                // nothing.
                                str = data.getSchemeSpecificPart();
                            }
                            if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && groups != null) {
                                removeFromActiveGroup(str);
                                refreshList();
                            }
                        }
                    };
                }
                // Registered on the application context and unregistered on the same context in
                // onDestroy; it is registered only in this granted branch.
                appContext.registerReceiver(packageReceiver, intentFilter);
            }

            TextSpanUtils.addNeedsMenuFlag(this);
            PlayEventHandler.register(this);
            // The current versionName is written only when no install_build is stored yet, so the
            // first recorded value is kept.
            if (PrefUtils.getString(this, "install_build", null) == null) {
                PrefUtils.putString(this, "install_build", AppInfo.versionName);
            }

            Intent intent2 = getIntent();
            if (intent2 != null) {
                // Any extra_from greater than 0 counts as coming from outside; a missing extra
                // reads as 0.
                fromExtra = intent2.getIntExtra("extra_from", 0) > 0;
            }

            totalMemory = DialogUtils.getTotalMemory();
            freeMemory = DialogUtils.getAvailableMemory();
            // 总内存未知时显示 40~79 的随机占用率
            final int memoryRate = (int) (totalMemory <= 0L ? new Random().nextInt(40) + 40 : (float) (totalMemory - freeMemory) / totalMemory * 100.0f);
            // For example, a total of 4,000,000 with 1,000,000 free gives 3,000,000 / 4,000,000 *
            // 100 = 75.0, cast to 75; the count then runs from 0 to 75 over 1000 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, memoryRate).setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Once the scan is done the count-up is cancelled. The cancel handler forwards
                    // to onAnimationEnd, which shows the final rate and sets resultReady.
                    if (scanDone) {
                        valueAnimator.cancel();
                    } else {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = valueAnimator.getAnimatedValue().toString() + "%";
                        uiHandler.sendMessage(message);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animator) {
                    Message message = Message.obtain();
                    message.what = 1;
                    // The unit is hidden while the percentage counts, and it is shown again only
                    // when message 6 swaps in the freed size.
                    message.arg1 = View.GONE;
                    uiHandler.sendMessage(message);
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {}

                @Override
                public final void onAnimationEnd(Animator animator) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = memoryRate + "%";
                    uiHandler.sendMessage(message);
                    resultReady = true;
                    // resultReady was just set, so the check depends on scanDone and sizeText.
                    // When nothing was freed sizeText stays null and the percentage remains on
                    // screen.
                    if (resultReady && scanDone && sizeText != null) {
                        uiHandler.sendEmptyMessage(6);
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    onAnimationEnd(animator);
                }

            });
            animator.start();

            ProcessClearer clearer = new ProcessClearer(this, new ProcessClearer.ProcessClearListener() {
                // Per-scan state: checkDone acts only after both onChunk and onFinish have run and
                // their combined count is still zero.
                private boolean chunkDone, finishDone;
                private int processCount;
                private List<ProcessRunningInfo> scannedList;
                List<ProcessRunningInfo> hibernatingList;

                @Override
                public final void onClearResult(final long freed, final List<ProcessRunningInfo> processes) {
                    // The result is sorted and split on a TaskExecutor thread. Group changes are
                    // therefore posted to uiHandler, and views change only through messages.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (freed > 0) {
                                freedMemory = freed;
                                String str = FileSizeFormatter.format(freedMemory * 1024);
                                // For a formatted string such as 12.5MB, the last two characters
                                // become the unit and the rest the number: "12.5" and "MB". A
                                // string of two characters or fewer falls back to "0" and "KB".
                                sizeText = str.length() > 2 ? str.substring(0, str.length() - 2) : "0";
                                unitText = str.length() > 2 ? str.substring(str.length() - 2) : "KB";
                                // When the count-up has already ended, message 6 is sent here.
                                // Otherwise its end sends it, once scanDone is set below.
                                if (resultReady) {
                                    uiHandler.sendEmptyMessage(6);
                                }
                            }
                            scanDone = true;
                            try {
                                if (!isFinishing()) {
                                    uiHandler.sendEmptyMessage(9);
                                    // This local list shadows the groups field. It holds every
                                    // scanned process: active ones first and then the others, each
                                    // part sorted from largest to smallest memory.
                                    List groups = null;
                                    if (processes != null) {
                                        groups = new ArrayList();
                                        List active = new ArrayList();
                                        List others = new ArrayList();
                                        // The running total starts again from zero for the new
                                        // result, before the adapter is rebound.
                                        selectedSize = 0;
                                        for (ProcessRunningInfo processRunningInfo : processes) {
                                            if (processRunningInfo.isActive()) {
                                                active.add(processRunningInfo);
                                            } else {
                                                others.add(processRunningInfo);
                                            }
                                        }
                                        sortByMemory(active);
                                        sortByMemory(others);
                                        // activeProcesses keeps only the active part, while the
                                        // list passed to updateGroups also holds the others.
                                        activeProcesses.clear();
                                        activeProcesses.addAll(active);
                                        groups.addAll(active);
                                        groups.addAll(others);
                                    }
                                    List hibernating = null;
                                    // A hibernation list is built only when accessibility is
                                    // supported and onFinish supplied one. Otherwise null is
                                    // passed, and updateGroups keeps that group's existing items.
                                    if (AccessibilityUtils.isAccessibilitySupported() && hibernatingList != null) {
                                        hibernating = new ArrayList();
                                        List hibernatingActive = new ArrayList();
                                        List hibernatingOthers = new ArrayList();
                                        for (ProcessRunningInfo runningInfo : hibernatingList) {
                                            if (runningInfo.isActive()) {
                                                hibernatingActive.add(runningInfo);
                                            } else {
                                                hibernatingOthers.add(runningInfo);
                                            }
                                        }
                                        sortByMemory(hibernatingActive);
                                        sortByMemory(hibernatingOthers);
                                        hibernatingProcesses.clear();
                                        hibernatingProcesses.addAll(hibernatingActive);
                                        hibernating.addAll(hibernatingActive);
                                        hibernating.addAll(hibernatingOthers);
                                    }
                                    final List activeList = groups, hibernationList = hibernating;
                                    // post and sendEmptyMessage queue on the same handler in
                                    // order, so updateGroups runs before the rebind queued by
                                    // refreshList just after it.
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            updateGroups(activeList, hibernationList);
                                        }
                                    });
                                    refreshList();
                                }
                                // The sticky header is refreshed even when the activity is
                                // finishing; any exception in this block is caught and dropped.
                                uiHandler.sendEmptyMessage(7);
                            } catch (Exception e) {}
                        }
                    });
                }

                @Override
                public final void onChunk(final List<ProcessRunningInfo> list) {
                    // For a positive caller, the processes of that caller's ignored packages stay
                    // in the list but are unchecked and marked not killable.
                    if (caller > 0 && list != null) {
                        Set<String> ignoredPackages = AppUtils.getIgnoredPackages(appContext, caller);
                        for (ProcessRunningInfo processInfo : list) {
                            if (ignoredPackages.contains(processInfo.packageName)) {
                                processInfo.killable = false;
                                processInfo.checked = false;
                            }
                        }
                    }
                    scannedList = list;
                    int currentSize = processCount;
                    // Counts across chunks. For example, chunks of 5 and 0 items give 5, so
                    // checkDone stays false.
                    processCount = currentSize + (list == null ? 0 : list.size());
                    chunkDone = true;
                    // checkDone runs first, so an empty scan can leave for the result screen here.
                    // An empty chunk changes nothing else.
                    if (!checkDone() && (list != null && !list.isEmpty())) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public final void run() {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // null for the hibernation argument keeps whatever
                                        // hibernation items the group already has.
                                        updateGroups(list, null);
                                    }
                                });
                                refreshList();
                                uiHandler.sendEmptyMessage(7);
                                // A slide-in is queued only when no button animation is running,
                                // since message 3 would cancel the one that is.
                                if (boostAnimator == null) {
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    message.obj = true;
                                    uiHandler.sendMessage(message);
                                }
                            }
                        });
                    }
                }

                @Override
                public final void onFinish(List<ProcessRunningInfo> hibernatingList) {
                    this.hibernatingList = hibernatingList;
                    // onFinish adds the hibernating count to the chunk total before checkDone
                    // tests it; the list is read without a null check.
                    processCount += hibernatingList.size();
                    finishDone = true;
                    uiHandler.sendEmptyMessage(7);
                    if (boostAnimator == null) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = true;
                        uiHandler.sendMessage(message);
                    }
                    checkDone();
                }

                // 扫描结束且没有任何进程时直接进入结果页
                private boolean checkDone() {
                    // For example, one empty chunk and an empty hibernating list leave
                    // processCount at 0, so the result screen opens with ramfree 0 and count 0 and
                    // this activity finishes.
                    if (chunkDone && finishDone && processCount == 0) {
                        Intent intent = new Intent(BoostMainActivity.this, BoostResultActivity.class);
                        // CLEAR_TOP and CLEAR_TASK start the result screen in a fresh task, so
                        // this screen is not left behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("ramfree", 0L);
                        intent.putExtra("count", 0);
                        if (caller > 0) {
                            intent.putExtra("backToHome", false);
                        }
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    return false;
                }

                @Override
                public final void onClearStart() {
                    uiHandler.sendEmptyMessage(8);
                }
            });
            // The scan is asked to include system processes as well.
            clearer.includeSystem = true;
            clearer.start();
            accessMonitor = new AccessibilityMonitor(getApplicationContext());
            // uiHandler was made on the main thread and its messages wait until onCreate returns,
            // so message 4 cannot run before this line. This is where the adapter is first built
            // and bound.
            if (adapter == null) {
                adapter = new ProcessGroupAdapter(appContext, groups);
                adapter.listener = adapterCallback;
                listView.setAdapters(adapter, adapter);
            }
        } else {
            Intent intent3 = new Intent(getApplicationContext(), BoostMainPermissionGuideActivity.class);
            // SINGLE_TOP reuses an existing guide screen at the top rather than stacking a second
            // one.
            intent3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent3);
            finish();
        }
    }

    /**
     * Rebuilds the group list in place. The More group is always first, and the active and
     * hibernation groups follow only when they have items. A null argument keeps that group's
     * existing items. Called on the UI thread only, because the adapter reads the same list.
     */
    final void updateGroups(List<ProcessRunningInfo> activeProcesses, List<ProcessRunningInfo> hibernatingProcesses) {
        ExpandableGroup activeGroup = null;
        ExpandableGroup moreGroup = null;
        ExpandableGroup hibernationGroup = null;
        List<ExpandableGroup> allGroups = new ArrayList<>();
        // The loop reads a copy, so groups is not changed until the final clear and refill.
        allGroups.addAll(groups);
        // 每个级别取最后出现的分组
        for (ExpandableGroup group : allGroups) {
            switch (group.level) {
                case 1:
                    activeGroup = group;
                    break;
                case 2:
                    moreGroup = group;
                    break;
                case 3:
                    hibernationGroup = group;
                    break;
                default:
                    break;
            }
        }

        // A new More group holds a single empty ItemDetail as its only item.
        if (moreGroup == null) {
            moreGroup = new ExpandableGroup();
            moreGroup.title = getString(R.string.string_boost_main_group_item_more);
            ItemDetail itemDetail = new ItemDetail();
            List arrayList = new ArrayList();
            arrayList.add(itemDetail);
            moreGroup.items = arrayList;
            moreGroup.level = 2;
        }

        if (activeGroup == null) {
            activeGroup = new ExpandableGroup();
            activeGroup.title = getString(R.string.string_boost_main_group_item_active_process);
        }

        if (activeProcesses != null) {
            activeGroup.items = activeProcesses;
        }

        if (hibernationGroup == null) {
            hibernationGroup = new ExpandableGroup();
            hibernationGroup.title = getString(R.string.string_boost_furthur_hibernation);
            hibernationGroup.level = 3;
        }

        if (hibernatingProcesses != null) {
            hibernationGroup.items = hibernatingProcesses;
        }

        allGroups.clear();
        allGroups.add(moreGroup);
        // For example, an empty active list and a hibernation list of three processes give [More,
        // hibernation].
        List activeItems = activeGroup.items;
        if (activeItems != null && activeItems.size() > 0) {
            allGroups.add(activeGroup);
        }
        List hibernationItems = hibernationGroup.items;
        if (hibernationItems != null && hibernationItems.size() > 0) {
            allGroups.add(hibernationGroup);
        }
        // Clearing and refilling keeps the list object the adapter already holds.
        groups.clear();
        groups.addAll(allGroups);
    }

    private void sortByMemory(List<ProcessRunningInfo> processRunningInfos) {
        Collections.sort(processRunningInfos, new Comparator<ProcessRunningInfo>() {
            @Override
            public final int compare(ProcessRunningInfo left, ProcessRunningInfo right) {
                // Sorts from largest to smallest memory: for 300 and 100, 100 - 300 = -200 places
                // 300 first. Collections.sort is stable, so equal sizes keep their scan order.
                return right.memorySize - left.memorySize;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // BridgeLauncher is opened only for a negative caller; the activity finishes in every
        // case.
        if (caller < 0) {
            BridgeLauncher.startGoback(appContext);
        }
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the time the window gains focus, upLayout has been laid out, so its height is known.
        // The background image is given that height and drawn aligned to its end.
        if (hasFocus && boostImage != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boostImage.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, upLayout.getHeight());
            } else {
                layoutParams.height = upLayout.getHeight();
            }
            boostImage.setLayoutParams(layoutParams);
            boostImage.setScaleType(ImageView.ScaleType.FIT_END);
            boostImage.setImageResource(R.drawable.boost_main_image_up_boost_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_main_image_boost_start:
                if (!clickHandled) {
                    // The flag is cleared 400 ms later by a posted runnable; onDestroy removes
                    // that runnable along with all pending messages.
                    clickHandled = true;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            clickHandled = false;
                        }
                    }, 400L);
                    // returnToHome is read here but never set to true in this class.
                    if (returnToHome) {
                        if (!isFinishing()) {
                            finish();
                        }
                        StatReporter.addCount(10077);
                        return;
                    }
                    boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(this);
                    boolean accessibilitySupported = AccessibilityUtils.isAccessibilitySupported();
                    boolean running = accessMonitor.isRunning();
                    // The boost starts at once if the service is enabled, accessibility is
                    // unsupported, the monitor is running, or the stored preference says not to
                    // ask. Only otherwise is the authorization dialog shown.
                    if (serviceEnabled || !accessibilitySupported) {
                        startBoost();
                        return;
                    }
                    if (running) {
                        startBoost();
                        return;
                    }
                    boolean shouldShowAuthorizationDialog = TaskPrefs.shouldShowAuthorization(appContext);
                    if (!shouldShowAuthorizationDialog) {
                        startBoost();
                        return;
                    } else {
                        DialogUtils.show(new BoostDialog.Builder(this) {
                            @Override
                            public final void initContent() {
                                image.setImageResource(R.drawable.ic_launcher);
                                setContentText(appContext.getString(R.string.authorization_title));
                                setMessage(appContext.getString(R.string.authorization_content));
                                setCancelText(appContext.getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
                                setOkText(appContext.getString(R.string.boost_btn));
                            }

                            @Override
                            public final void onOkClick(BoostDialog boostDialog) {
                                // Choosing OK does not start the boost; accessibilityReceiver
                                // starts it when the enable broadcast arrives. Cancel boosts right
                                // away without the service.
                                requestAccessibility();
                                StatReporter.report(10165);
                            }

                            @Override
                            public final void onCancelClick(BoostDialog boostDialog) {
                                DialogUtils.dismiss(boostDialog);
                                startBoost();
                                StatReporter.report(10164);
                            }
                        }.build());
                    }
                    return;
                }
                return;
            case R.id.boost_main_layout_up_layout_back:
                onBackPressed();
                return;
            case R.id.boost_main_layout_up_btn_whitelist:
                Intent intent3 = new Intent(getApplicationContext(), UserWhiteListActivity.class);
                // Request code 101 is the one onActivityResult matches in order to prune
                // whitelisted apps.
                startActivityForResult(intent3, 101);
                return;
            default:
                return;
        }
    }

    /**
     * Safe to call from worker threads because the rebind runs later on uiHandler's thread.
     */
    private void refreshList() {
        uiHandler.sendEmptyMessage(4);
    }

    public final void requestAccessibility() {
        // Does nothing when the service is already enabled or accessibility is unsupported.
        if (!AccessibilityUtils.isServiceEnabled(this) && AccessibilityUtils.isAccessibilitySupported()) {
            if (!accessibilityReceiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("BROADCAST_ACCESSIBILITY_ENABLED");
                // The receiver is registered before the settings screen opens, so it is listening
                // while the user is there; onResume unregisters it on return.
                AppUtils.registerOwnReceiver(this, accessibilityReceiver, filter);
                accessibilityReceiverRegistered = true;
            }

            Intent accessibilitySettingsIntent = AccessibilityUtils.getAccessibilitySettingsIntent();
            // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
            accessibilitySettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // If the settings screen cannot be opened, accessibilitySettingsOpened stays false, so
            // onResume records no outcome, and no overlay is shown.
            try {
                startActivityForResult(accessibilitySettingsIntent, 100);
                KeepAliveManager.start(getApplicationContext());
                accessibilitySettingsOpened = true;
            } catch (Exception e) {
                return;
            }

            // The overlay is shown once the settings screen has been opened.
            if (accessibilityOverlay == null) {
                accessibilityOverlay = new AuthorizationWindow(this);
            }
            accessibilityOverlay.show();
            StatReporter.addCount(10003);
        }
    }

    final void startBoost() {
        // A boost needs an adapter that reports a selection and no clean already running.
        if (adapter != null && adapter.hasSelection() && !cleaningInProgress) {
            StatReporter.addCount(10007);
            StatReporter.addCount(10049);
            StatReporter.addCount(10137);

            final ArrayList selected = new ArrayList<>();
            // The selected processes are copied into a new list. The service, the item index
            // lookup and the result intent all use this copy, whatever the adapter does later.
            selected.addAll(adapter.selectedProcesses);
            BoostCleanService.getInstance(appContext).startClean(selected, new BoostCleanService.CleanServiceCallback() {
                private ProcessRunningInfo currentProcess;
                @Override
                public final void onCleanStart(CleanTask.CleanRequest cleanRequest, List<String> allItems) {
                    cleaningInProgress = true;
                    BoostSettings.setBoostProgress(appContext, -1.0F);
                }

                @Override
                public final void onItemStart(String pkg, int itemIndex, int itemCount, List<String> items) {
                    // itemIndex is treated as 1-based: an itemIndex of 1 selects selected.get(0),
                    // and out-of-range values keep the previous currentProcess.
                    int index = itemIndex - 1;
                    if (selected != null && index >= 0 && index < selected.size()) {
                        currentProcess = (ProcessRunningInfo) selected.get(index);
                    }
                }

                @Override
                public final void onCleanComplete() {
                    BoostSettings.setBoostState(appContext, freeMemory);
                    StatReporter.addCount(10008);
                    cleaningInProgress = false;
                    Intent intent = new Intent(BoostMainActivity.this, BoostResultActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // ramfree is the selection total in the same units that the label multiplies
                    // by 1024, and count is the size of the selection.
                    intent.putExtra("ramfree", (long) selectedSize);
                    intent.putExtra("count", selected.size());
                    if (selected != null) {
                        intent.putParcelableArrayListExtra("extra_process_running_info", selected);
                    }

                    if (caller > 0) {
                        intent.putExtra("backToHome", false);
                    }
                    startActivity(intent);
                    finish();
                }

                @Override
                public final void onCleanInterrupted(String processName, int lastIndex, int itemCount, List<String> items, boolean fullCleanRequested) {
                    // An interruption stores -1 as the boost state and allows a new boost.
                    BoostSettings.setBoostState(appContext, -1L);
                    StatReporter.addCount(10009);
                    cleaningInProgress = false;
                    if (!fullCleanRequested) {
                        int freedSize = 0;
                        // Sums the first lastIndex + 1 selected entries. For example, lastIndex 2
                        // sums items 0 to 2 and reports a count of 3.
                        for (int i = 0; i <= lastIndex && i < selected.size(); i++) {
                            ProcessRunningInfo processRunningInfo = (ProcessRunningInfo) selected.get(i);
                            if (processRunningInfo != null) {
                                freedSize += processRunningInfo.memorySize;
                            }
                        }
                        Intent intent = new Intent(BoostMainActivity.this, BoostResultActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("ramfree", (long) freedSize);
                        intent.putExtra("count", 1 + lastIndex);
                        if (selected != null) {
                            intent.putParcelableArrayListExtra("extra_process_running_info", selected);
                        }

                        if (caller > 0) {
                            intent.putExtra("backToHome", false);
                        }
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public final void onCleanPaused() {}

                @Override
                public final void onCleanError() {}

                @Override
                public final void onItemDone(String pkg) {
                    // The row is written for currentProcess, the process last set by onItemStart;
                    // the pkg argument is not used to pick it.
                    if (currentProcess != null) {
                        if (currentProcess != null) {
                            ContentValues values = new ContentValues();
                            values.put("packageName", currentProcess.packageName);
                            values.put("memory", Integer.valueOf(currentProcess.memorySize));
                            values.put("boostTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                            if (contentResolver != null) {
                                contentResolver.insert(BoostDb.Table.CONTENT_URI, values);
                            }
                        }
                    }
                }

                @Override
                public final void onCleanIdle() {}

                @Override
                public final void onCleanCancelled() {}
            });
        }
    }

    private void unregisterAccessibilityReceiver() {
        if (accessibilityReceiverRegistered) {
            // The flag is cleared before unregistering, and any exception from unregisterReceiver
            // is dropped.
            accessibilityReceiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {}
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayEventHandler.start(this);
        EventLogger.log("l", this);
        StatReporter.report(53801);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaving accessibility settings resumes this activity, so the enable receiver is removed
        // here and only listens while the user is away.
        unregisterAccessibilityReceiver();
        boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(this);
        // Unlike message 13, nothing forces the flag here: both support and an enabled service are
        // needed.
        accessibilityEnabled = AccessibilityUtils.isAccessibilitySupported() && serviceEnabled;
        refreshList();
        // The settings outcome is counted once per trip to the settings screen, and the flag is
        // then cleared.
        if (accessibilitySettingsOpened) {
            if (serviceEnabled) {
                StatReporter.addCount(10005);
            } else {
                StatReporter.addCount(10004);
            }
            accessibilitySettingsOpened = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loading spinner whenever the screen is paused.
        uiHandler.sendEmptyMessage(9);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and runnable, including the debounce reset and queued view
        // updates, so none of them run after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        unregisterAccessibilityReceiver();
        // packageReceiver exists only when the granted branch of onCreate ran, so the
        // permission-guide path unregisters nothing.
        if (appContext != null && packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Apps added on the whitelist screen leave the list and the selection, as uninstalled
        // apps do.
        List<String> added = data == null ? null : data.getStringArrayListExtra("AddedList");
        // Only results of request 101 with an AddedList extra prune the list.
        if (requestCode == 101 && added != null && groups != null) {
            for (String packageName : added) {
                removeFromActiveGroup(packageName);
            }
            refreshList();
        }
    }

    /**
     * Only level 1 groups are searched. Entries of the package are removed from the adapter, the
     * backing list and activeProcesses, so a refresh does not select them again.
     */
    private void removeFromActiveGroup(String packageName) {
        for (int i = 0; i < groups.size(); i++) {
            ExpandableGroup group = groups.get(i);
            if (group != null) {
                switch (group.level) {
                    case 1:
                        List list = group.items;
                        if (list != null) {
                            for (int i2 = 0; i2 < list.size(); i2++) {
                                ProcessRunningInfo processInfo = (ProcessRunningInfo) list.get(i2);
                                // Entries are matched by exact package name; a null packageName
                                // argument never matches because equals(null) is false.
                                if (processInfo != null && processInfo.packageName != null && processInfo.packageName.equals(packageName)) {
                                    if (adapter != null) {
                                        // The adapter is given the group index i, which lines up
                                        // with groups because the adapter is bound to the same
                                        // list.
                                        adapter.removeProcess(i, processInfo);
                                    }
                                    list.remove(processInfo);
                                    activeProcesses.remove(processInfo);
                                }
                            }
                            break;
                        }
                        break;
                    default: break;
                }
            }
        }
    }
}
