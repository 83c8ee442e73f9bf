/*
 * Forms the base screen for whitelist lists, and subclasses supply the texts, the data query and
 * the button actions. onCreate binds the views, calls the subclass text hooks and wires the
 * adapter to appItems, then starts LoadWhiteListTask. That task runs queryWhiteList on a worker
 * thread and, back on the main thread, refills appItems and the adapter or shows the empty layout.
 * The add, right, perform and back buttons share one click lock that a handler message clears 400
 * ms later.
 */
package com.belbenia.cleaner.whitelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbenia.cleaner.R;
import com.belbenia.launcher.stat.StatReporter;
import com.belbenia.plus.process.ProcessBaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsWhiteListActivity extends ProcessBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, WhiteListCallback {

    protected TextView btnPerform;
    protected TextView emptyView;
    protected TextView emptyTextCenter;

    protected ImageView arrowImage;
    protected TextView summaryText;
    protected TextView headerText;
    protected ImageView addButton;
    protected ListView listView;

    protected AppListAdapter adapter;
    protected LoadWhiteListTask loadTask;
    /**
     * The rows that subclasses read by list position. Only a load that returns at least one row
     * replaces them.
     */
    protected List<WhiteListItem> appItems = new ArrayList<>();

    protected View loadingView;
    protected View emptyLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1431551682);

        listView = (ListView) findViewById(R.id.listView_white);
        loadingView = findViewById(R.id.loading_view);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyTextCenter = (TextView) findViewById(R.id.white_list_empty_text_center);
        arrowImage = (ImageView) findViewById(R.id.white_list_arrow);
        addButton = (ImageView) findViewById(R.id.white_list_add_btn);
        emptyView = (TextView) findViewById(R.id.empty_view);
        summaryText = (TextView) findViewById(R.id.white_list_summary);
        headerText = (TextView) findViewById(R.id.title);
        btnPerform = (TextView) findViewById(R.id.btn_perform);

        addButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        btnPerform.setOnClickListener(this);

        ImageView emptyIcon = (ImageView) findViewById(R.id.right_btn_image);

        // Subclass hooks set the header, button, empty-tip and footer texts before any data
        // arrives.
        setHeaderText(headerText);
        setButtonText(btnPerform);
        setEmptyTipText(emptyView);
        setFooterText(summaryText);
        showEmptyIcon(emptyIcon);
        // The perform button starts disabled and hidden. A load that returns rows shows it again.
        setPerformEnabled(false);
        setPerformVisible(false);

        // 设置listview的适配器，并且加载数据
        adapter = new AppListAdapter(getApplicationContext(), appItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // While the adapter is empty, the list shows the loading view in its place.
        listView.setEmptyView(loadingView);
        reloadItems();
    }

    /**
     * Enabling the button also shows it, and disabling it also hides it.
     */
    public final void setPerformEnabled(boolean enabled) {
        btnPerform.setEnabled(enabled);
        setPerformVisible(enabled);
    }

    public final void setPerformVisible(boolean visible) {
        btnPerform.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each branch checks actionLocked, so a second tap within 400 ms of the last accepted one
        // is ignored.
        switch (v.getId()) {
            // The add button reports stat 10159 and then falls through into the right-button
            // branch, so it also runs onAddClick under the same lock.
            case R.id.white_list_add_btn:
                getApplicationContext();
                StatReporter.report(10159);
            case R.id.right_btn:
                if (!actionLocked) {
                    actionLocked = true;
                    onAddClick();
                    delayActionReset();
                }
                break;
            case R.id.btn_perform:
                if (!actionLocked) {
                    actionLocked = true;
                    onConfirmClick();
                    delayActionReset();
                }
                break;
            case R.id.back:
                if (!actionLocked) {
                    actionLocked = true;
                    onCloseClick();
                    delayActionReset();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the worker thread. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so the views are not touched after destroy.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    protected abstract List<WhiteListItem> queryWhiteList();

    /**
     * 列表加载完成后根据条目数量更新空白状态，由子类实现
     */
    public void updateEmptyState(int count) {

    }

    /**
     * 异步加载数据
     */
    final class LoadWhiteListTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // This runs on a worker thread, so queryWhiteList must not touch views.
            return queryWhiteList();
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<WhiteListItem> items = (List<WhiteListItem>) result;
            super.onPostExecute(items);

            // A null result, an empty result or a cancelled task all lead to the empty branch
            // below.
            if (items != null && !items.isEmpty() && !isCancelled()) {
                // 更新缓存
                appItems.clear();
                appItems.addAll(items);

                // 更新内容展示
                ArrayList<WhiteListItem> copy = new ArrayList<>(items);
                // adapter.items is cleared and refilled from a separate copy of the result.
                adapter.items.clear();
                adapter.items.addAll(copy);
                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                summaryText.setVisibility(View.VISIBLE);
                // The perform button is shown before updateEmptyState runs, so a subclass hook can
                // hide it again.
                setPerformShown(true);
                updateEmptyState(items.size());
            } else {
                updateEmptyState(0);
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void reloadItems() {
        // Cancelling a load that is still running means only the newest task reaches
        // onPostExecute, so an older query can't overwrite newer rows.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new LoadWhiteListTask();
        loadTask.execute();
    }

    public final void setPerformShown(boolean shown) {
        btnPerform.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by an accepted click and cleared by handler message 0.
     */
    public boolean actionLocked;

    public final void delayActionReset() {
        // Removing the pending reset makes the lock last 400 ms from the most recent accepted
        // click.
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 400);
    }

    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actionLocked = false;
                    break;

                default:
            }
        }
    };

}
