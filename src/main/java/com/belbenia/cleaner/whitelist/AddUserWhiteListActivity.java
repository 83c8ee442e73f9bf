/*
 * Lets the user pick installed apps to add to the task-manager whitelist. queryWhiteList builds
 * the rows on the base class's worker thread: user apps first, then system apps, leaving out this
 * app and any package already on the whitelist. onItemClick toggles rows and keeps selectedCount,
 * the perform button and the summary text in step. onConfirmClick writes the selected packages to
 * the whitelist and returns their names. Back and close both go through finishWithResult.
 */
package com.belbenia.cleaner.whitelist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.power.taskmanager.TaskManagerUtils;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.interlaken.common.utils.SystemServiceHelper;

/**
 * Picks apps to add to the task-manager whitelist. Rows are installed packages not already
 * whitelisted, excluding this app. selected on a row marks it as chosen.
 */
public class AddUserWhiteListActivity extends AbsWhiteListActivity {
	/**
	 * How many rows are currently selected. Only onItemClick changes it, and the count is not
	 * cleared when rows are reloaded.
	 */
	private int selectedCount = 0;
	/**
	 * Packages added in onConfirmClick, returned to the caller as the AddedList extra.
	 */
	private ArrayList<String> addedList;
	private ActivityManager activityManager;

	public AddUserWhiteListActivity() {
		addedList = new ArrayList<>();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityManager = (ActivityManager) SystemServiceHelper.getSystemService(getApplicationContext(), Context.ACTIVITY_SERVICE);
		// Hides the perform button again after the base setup, so it appears only once a row is
		// selected.
		setPerformVisible(false);
		setPerformEnabled(false);
	}

	@Override
	public final void setHeaderText(TextView textView) {
		textView.setText(getString(-1721886931));
	}

	@Override
	public final void setButtonText(TextView textView) {
		textView.setText(getString(-1410451976));
	}

	@Override
	public final void setEmptyTipText(TextView textView) {
		textView.setText(getString(-1895496340));
	}

	@Override
	public final void setFooterText(TextView textView) {
		textView.setText(getString(-1755717330));
	}

	@Override
	public final void showEmptyIcon(ImageView image) {
		// Hides the right-hand header button on this screen.
		findViewById(R.id.right_btn).setVisibility(View.GONE);
	}

	@Override
	protected final List<WhiteListItem> queryWhiteList() {
		List<WhiteListItem> userApps = new ArrayList<>();
		List<WhiteListItem> systemApps = new ArrayList<>();

		// 首先获取所有安装的package，然后才获取所有正在运行的pkg列表
		final List<PackageInfo> pkgList = PackageUtils
				.getInstalledPackages(getApplicationContext());
		final List<String> whitePackageList = TaskManagerUtils
				.getWhiteList(getApplicationContext());
		// Without an activity manager, no rows are built and the empty list leads to the base
		// class's empty state.
		if (activityManager != null) {
			final List<ActivityManager.RunningAppProcessInfo> processes = activityManager
					.getRunningAppProcesses();
			if (null != pkgList && pkgList.size() > 0) {
				for (final PackageInfo currentApp : pkgList) {
					int processCount = countProcessesForPackage(processes,
							currentApp.packageName);
					// 排除本应用
					if (!getApplicationContext().getPackageName()
							.equals(currentApp.packageName)) {
						if (!containsPackage(whitePackageList,
								currentApp.packageName)) {
							// 将用户程序和系统程序归类
							WhiteListItem item = new WhiteListItem();
							item.packageName = currentApp.packageName;
							item.selected = false;
							// A package with FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP goes into the
							// system group, and every other package counts as a user app.
							if ((currentApp.applicationInfo.flags
									& ApplicationInfo.FLAG_SYSTEM) != 0
									|| (currentApp.applicationInfo.flags
											& ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
								systemApps.add(item);
							} else {
								userApps.add(item);
							}
						}
					}
				}
			}
		}
		// 将用户程序放在列表前面
		List<WhiteListItem> result = new ArrayList<>();
		// User apps come before system apps, and each group keeps the order of the
		// installed-package list.
		result.addAll(userApps);
		result.addAll(systemApps);
		return result;
	}

	private static boolean containsPackage(List<String> items,
			final String packageName) {
		// A linear scan with exact string matching. packageName is the receiver of equals, so null
		// entries in the list just fail to match.
		for (String item : items) {
			if (packageName.equals(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onAddClick() {

	}

	@Override
	public final void onCloseClick() {
		finishWithResult();
	}

	/**
	 * If the whitelist is still empty, the result is RESULT_OK with extra_should_finish set to
	 * true. Otherwise no result is set, so the caller gets the default RESULT_CANCELED.
	 */
	private void finishWithResult() {
		List<String> whiteList = TaskManagerUtils
				.getWhiteList(getApplicationContext());
		if (whiteList.size() <= 0) {
			Intent intent = new Intent();
			intent.putExtra("extra_should_finish", true);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public final void onConfirmClick() {
		int addedNum = 0;
		// Every selected row is written to the whitelist. Example: three selected rows
		// give addedNum 3, a toast built from that count, and three names in AddedList.
		if (null != appItems && appItems.size() > 0) {
			for (int i = 0, size = appItems.size(); i < size; i++) {
				WhiteListItem item = appItems.get(i);
				if (item.selected) {
					// 记录当前数据已经被添加，作为结果返回给前一个界面
					addedList.add(item.packageName);
					// 已添加的数量
					addedNum++;
					// 将选中的应用加入到白名单里面
					TaskManagerUtils.addToWhiteList(getApplicationContext(),
							item.packageName);
				}
			}
		}
		if (addedNum > 0) {
			String toastTip = String.format(Locale.US,
					getString(-2130672106), String.valueOf(addedNum));
			DialogUtils.showToast(getApplicationContext(), toastTip);
		}

		Intent intent = new Intent();
		// AddedList is attached only when at least one package was added, but the result is
		// RESULT_OK either way.
		if (addedList != null && addedList.size() > 0) {
			intent.putStringArrayListExtra("AddedList", addedList);
		}
		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, final long id) {
		// position indexes appItems, which a successful load fills in the same order as the
		// adapter rows.
		WhiteListItem item = appItems.get(position);
		if (item != null) {
			if (item.selected) {
				selectedCount--;
				item.selected = false;
			} else {
				selectedCount++;
				item.selected = true;
			}
			adapter.notifyDataSetChanged();
		}

		// Example: selecting two rows gives a count of 2, enables and shows the button, and
		// formats 2 into the summary text. Deselecting both brings the count back to 0, which
		// hides the button and restores the footer text.
		setPerformEnabled(selectedCount > 0);
		if (selectedCount > 0) {
			String selectedTip = String.format(Locale.US,
					getString(-1590965661), String.valueOf(selectedCount));
			summaryText.setText(selectedTip);
		} else {
			summaryText.setText(getString(-1755717330));
		}
	}

	private static int countProcessesForPackage(
			final List<ActivityManager.RunningAppProcessInfo> processes,
			final String pkgName) {
		// Returns the length of pkgList for the first running process that lists the package, or 1
		// when none does. Example: a process hosting three packages including this one gives 3.
		for (final ActivityManager.RunningAppProcessInfo process : processes) {
			if (process != null) {
				for (String existingPkg : process.pkgList) {
					if (existingPkg.equals(pkgName)) {
						return process.pkgList.length;
					}
				}
			}
		}
		return 1;
	}

	@Override
	public final void updateEmptyState(int count) {
		// No rows: only the centred empty text stays visible, and the arrow, add button and empty
		// view are hidden.
		if (count == 0) {
			// 显示空白提示，隐藏其余控件
			emptyTextCenter.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		} else {
			emptyTextCenter.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			// This hides the perform button that the base load has just shown, so after a load it
			// stays hidden until a row is selected.
			setPerformVisible(false);
		}
	}
}
