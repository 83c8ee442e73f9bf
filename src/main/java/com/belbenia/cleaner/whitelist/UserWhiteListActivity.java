/*
 * Shows the user's saved package whitelist, lets the user tick rows and remove them, or opens
 * AddUserWhiteListActivity to add more. queryWhiteList turns the stored package names into
 * unselected rows, and updateEmptyState picks the button mode from the row count. onItemClick
 * toggles selected flags and keeps selectedCount in step with them, and onConfirmClick acts on the
 * current mode: it either deletes the ticked rows from appItems and through TaskManagerUtils or
 * launches the add screen. Deleted names collect in recoverList and names reported by the add
 * screen in addedList; finish returns both to the caller as extras.
 */
package com.belbenia.cleaner.whitelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.power.taskmanager.TaskManagerUtils;
import com.belbenia.cleaner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UserWhiteListActivity extends AbsWhiteListActivity {

    /**
     * Count of rows whose selected flag is true; onItemClick moves it by one per tap and
     * onConfirmClick sets it to 0 after deleting, so it must stay in step with the flags in
     * appItems.
     */
    private int selectedCount = 0;

    /**
     * Values for mode: MODE_ADD makes the confirm button open the add screen, MODE_DEL makes it
     * delete the ticked rows.
     */
    private static final int MODE_ADD = 100;
    private static final int MODE_DEL = 101;

    /**
     * recoverList holds the package names deleted on this screen and is returned as "RecoverList";
     * addedList gathers the names each return from the add screen reports and is returned as
     * "AddedList".
     */
    private ArrayList<String> recoverList = new ArrayList<String>();
    private ArrayList<String> addedList = new ArrayList<String>();

    private int mode = MODE_DEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The perform button starts visible but disabled, because no row is selected yet.
        setPerformVisible(true);
        setPerformEnabled(false);
    }

    @Override
    public final void setHeaderText(TextView headerView) {
        headerView.setText(getString(R.string.boost_white_list_header_text));
    }

    @Override
    public final void setButtonText(TextView buttonView) {
        buttonView.setText(getString(R.string.boost_white_list_button_text));

    }

    @Override
    public final void setEmptyTipText(TextView emptyTipView) {
        emptyTipView.setText(getString(R.string.boost_white_list_empty_text));
    }

    @Override
    public final void setFooterText(TextView footerView) {
        footerView.setText(getString(R.string.boost_white_list_footer_text));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until delayActionReset clears actionLocked, so a quick double tap
        // cannot toggle the same row twice.
        if (actionLocked) {
            return;
        }

        actionLocked = true;
        // Ticking a row raises selectedCount and unticking lowers it, so the count stays equal to
        // the number of ticked rows.
        WhiteListItem item = appItems.get(position);
        if (item != null) {
            if (item.selected) {
                --selectedCount;
                item.selected = false;
            } else {
                ++selectedCount;
                item.selected = true;
            }

            adapter.notifyDataSetChanged();
        }

        // With two rows ticked, selectedCount is 2: the perform button is enabled, the summary is
        // built from the formatter with "2", and the right button is hidden; unticking both brings
        // back the plain summary and the right button.
        setPerformEnabled(selectedCount > 0);
        updateSummary(selectedCount);

        if (selectedCount > 0) {
            setRightButtonVisibility(View.INVISIBLE);
        } else {
            setRightButtonVisibility(View.VISIBLE);
        }

        // Reached even when the item is null, so the lock set above is always released.
        delayActionReset();

    }

    @Override
    public final void showEmptyIcon(ImageView emptyIconView) {
        emptyIconView.setVisibility(View.VISIBLE);
        emptyIconView.setImageResource(R.drawable.ic_boost_no_whitelist);
    }

    @Override
    public final void onAddClick() {
        startAddActivity();
    }

    /**
     * 启动添加应用的界面
     */
    private void startAddActivity() {
        Intent intent = new Intent(getApplicationContext(), AddUserWhiteListActivity.class);
        // Request code 1 is the value onActivityResult checks to recognise the add screen's
        // result.
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onCloseClick() {
        finish();
    }

    @Override
    public final void onConfirmClick() {
        // mode is set only through setActionMode, which updateEmptyState and onActivityResult
        // call.
        switch (mode) {
        case MODE_ADD:

            startAddActivity();

            break;

        case MODE_DEL:

            if (null != appItems && appItems.size() > 0) {
                // Iterator.remove lets rows be dropped from appItems during the walk without a
                // ConcurrentModificationException; each dropped package is also recorded in
                // recoverList and passed to TaskManagerUtils.removeWhiteList.
                Iterator<WhiteListItem> iterator = appItems.iterator();
                // 删除选中项
                while (iterator.hasNext()) {
                    WhiteListItem item = iterator.next();
                    if (item.selected) {
                        iterator.remove();
                        recoverList.add(item.packageName);
                        TaskManagerUtils.removeWhiteList(getApplicationContext(), item.packageName);
                    }
                }
            }

            // Every ticked row has just been removed, so no selection remains.
            selectedCount = 0;
            adapter.notifyDataSetChanged();
            // If rows remain, the screen goes back to its idle delete state; if the list is now
            // empty, the empty layout replaces the list and the perform button is hidden.
            if (adapter.getCount() > 0) {
                setRightButtonVisibility(View.VISIBLE);
                setPerformEnabled(false);
                updateSummary(0);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                setPerformShown(false);
            }

            delayActionReset();

            break;

        default:
            break;
        }

    }

    @Override
    protected final List<WhiteListItem> queryWhiteList() {
        List<WhiteListItem> itemList = new ArrayList<WhiteListItem>();

        // 过滤出用户白名单
        List<String> whiteList = TaskManagerUtils.getWhiteList(getApplicationContext());
        // Each stored package becomes one unselected row, in stored order; an empty whitelist
        // gives an empty list.
        if (whiteList.size() > 0) {
            int size = whiteList.size();
            for (int i = 0; i < size; ++i) {
                WhiteListItem item = new WhiteListItem();
                item.packageName = whiteList.get(i);
                item.selected = false;
                itemList.add(item);
            }
        }

        return itemList;
    }

    @Override
    public void finish() {
        Intent data = new Intent();

        // Extras are added only when a list is non-empty, so a caller finds a missing extra rather
        // than an empty list when nothing changed; the result code is RESULT_OK in every case.
        if (null != recoverList && !recoverList.isEmpty()) {
            data.putStringArrayListExtra("RecoverList", recoverList);
        }

        if (null != addedList && !addedList.isEmpty()) {
            data.putStringArrayListExtra("AddedList", addedList);
        }

        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 returning RESULT_OK is handled; a cancelled add screen changes nothing
        // here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                boolean finish = false;
                if (null != data) {
                    // When the add screen sets "extra_should_finish", this screen closes too, and
                    // it does so through finish so that the lists are still returned.
                    finish = data.getBooleanExtra("extra_should_finish", false);
                }

                if (finish) {
                    this.finish();
                } else {
                    reloadItems();
                    if (null != data) {
                        ArrayList<String> list = data.getStringArrayListExtra("AddedList");
                        if (null != list && !list.isEmpty()) {
                            // Names from each visit to the add screen are appended, so addedList
                            // grows across repeated visits.
                            addedList.addAll(list);
                        }
                    }

                    // Because addedList only grows, once anything has been added, every later
                    // return switches the button to delete mode.
                    if (addedList.size() > 0) {
                        // 把按钮变为删除
                        setActionMode(false);
                    }

                    updateSummary(0);
                }
            }
        }
    }

    private void setRightButtonVisibility(int visibility) {
        View rightBtnView = findViewById(R.id.right_btn);
        rightBtnView.setVisibility(visibility);
    }

    private void updateSummary(int selectedCount) {
        if (selectedCount > 0) {
            // Locale.US keeps the formatting fixed, and the count goes in as a string, so three
            // ticked rows give the formatter "3".
            String summary = String.format(Locale.US, getString(R.string.boost_white_list_summary_formatter), String.valueOf(selectedCount));
            summaryText.setText(summary);
        } else {
            summaryText.setText(getString(R.string.boost_white_list_summary));
        }
    }

    @Override
    public final void updateEmptyState(int listSize) {
        // An empty whitelist switches to add mode, hides the right button and opens the add screen
        // straight away.
        if (listSize == 0) {
            // 切换按钮为添加模式(点击启动添加白名单界面)
            setActionMode(true);
            setRightButtonVisibility(View.GONE);
            startAddActivity();
        } else {
            setActionMode(false);
            setRightButtonVisibility(View.VISIBLE);
        }
    }

    private void setActionMode(boolean addMode) {
        if (addMode) {
            mode = MODE_ADD;
            btnPerform.setText(R.string.boost_button_add);
        } else {
            mode = MODE_DEL;
            btnPerform.setText(R.string.boost_white_list_del);
            // Delete mode disables the perform button only when nothing is ticked, so an existing
            // selection keeps it usable.
            if (selectedCount == 0) {
                setPerformEnabled(false);
            }
        }
    }
}
