/*
 * Shows the CPU temperature and the running apps to close, then hands off to the cool-down screen.
 * With no package list in the intent, it forwards straight to CpuCoolDownProgressActivity and
 * finishes. Otherwise it fills the temperature and description views from the level
 * TempLevelHelper assigns, resolves app labels, sorts the list by rank and shows it in a
 * horizontal list. The boost button and the dialog's right button both pass temperature, packages
 * and turbo flag on. Back either goes home or shows a confirmation dialog, depending on the level.
 */
package com.belbenia.cleaner.cpu.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cpu.temperature.core.TempLevelHelper;
import com.power.taskmanager.processclear.ProcessRunningInfo;
import com.selritec.cache.boost.ProcessBoostManager;
import com.selritec.util.app.AppNameResolver;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.b.ActionDialog;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.ui.BridgeLauncher;
import com.belbenia.cleaner.ui.ProcessListAdapter;
import com.belbenia.cleaner.widget.HorizontalListView;
import com.belbenia.plus.process.ProcessBaseActivity;
import com.belbenia.cpuunit.CpuUnitUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CpuCoolerActivity extends ProcessBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    private ProcessListAdapter adapter;
    private View titleLayout = null;
    private View temperatureLayout = null;
    private TextView tipsView = null;
    private TextView boostView = null;
    private TextView cpuTempView = null;
    private TextView cpuTempUnitView = null;
    private TextView cpuTempDescView = null;
    private View normalTempLayout = null;
    private View abnormalTempLayout = null;
    private float cpuTemp = -1f;
    private List<ProcessRunningInfo> runningPkgs = null;
    private boolean showTurboBoost = false;
    private PackageManager packageManager = null;
    /**
     * Level from TempLevelHelper. Levels 1, 2 and 4 display a value, and 0 shows the abnormal
     * layout. handleBack also branches on this level.
     */
    private int tempState = 0;
    private boolean kitKatOrLater = false;
    ActionDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1614073840);
        packageManager = getPackageManager();
        kitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        titleLayout = findViewById(R.id.title_layout);
        temperatureLayout = findViewById(R.id.temperature_layout);
        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            cpuTemp = intent.getFloatExtra("temp", -1f);
            runningPkgs = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        // Only the turbo flag is forwarded. With no temperature or packages, the progress screen
        // shows its fixed title and a plain 1000 ms fade.
        if ((runningPkgs == null || runningPkgs.size() == 0)) {
            Intent progressIntent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            progressIntent.putExtra("showTurboBoost", showTurboBoost);
            startActivity(progressIntent);
            finish();
        } else {
            tipsView = (TextView) findViewById(R.id.tips);
            // The package count is the highlighted argument; for example, five apps pass "5".
            CharSequence tipsText = TextSpanUtils.highlight(this, -1788738770, -2063372188,
                    Typeface.NORMAL, new String[]{runningPkgs.size() + ""});
            tipsView.setText(tipsText);

            boostView = (TextView) findViewById(R.id.boost);
            boostView.setOnClickListener(this);

            cpuTempView = (TextView) findViewById(R.id.cpu_temp);
            cpuTempUnitView = (TextView) findViewById(R.id.cpu_temp_unit);
            normalTempLayout = findViewById(R.id.normal_temp_layout);
            abnormalTempLayout = findViewById(R.id.abnormal_temp_layout);
            cpuTempDescView = (TextView) findViewById(R.id.cpu_temp_desc);

            tempState = TempLevelHelper.getLevel(getApplicationContext(), cpuTemp);

            switch (tempState) {
                case 0:
                    break;

                case 1:
                case 2:
                case 4: {
                    // The number and the unit both have to be non-empty. Otherwise the layout
                    // keeps its default text.
                    String[] tempStrings = CpuUnitUtils.formatParts(getApplicationContext(), cpuTemp);
                    if (!TextUtils.isEmpty(tempStrings[0]) && !TextUtils.isEmpty(tempStrings[1])) {
                        cpuTempView.setText(tempStrings[0]);
                        cpuTempUnitView.setText(tempStrings[1]);
                    }
                }
                break;

                default:
                    break;
            }

            switch (tempState) {
                // Level 0 hides the normal temperature block and shows the abnormal one instead.
                case 0: {
                    normalTempLayout.setVisibility(View.GONE);
                    abnormalTempLayout.setVisibility(View.VISIBLE);
                }
                break;

                case 1:
                    cpuTempDescView.setText(-1771110971);
                    break;

                case 2:
                    cpuTempDescView.setText(-1613877149);
                    break;

                case 4:
                    cpuTempDescView.setText(-1560081961);
                    break;

                default:
                    break;
            }

            // Sorting in place before the adapter is built means the first layout already shows
            // labels and rank order.
            sortProcesses();

            listView = (HorizontalListView) findViewById(R.id.listview);
            listView.setOnItemClickListener(this);
            adapter = new ProcessListAdapter(this, runningPkgs);
            adapter.showMemory = false;
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // btn_left and btn_right come from the back dialog, because this activity is set as
            // the listener for both of its buttons.
            case R.id.btn_left: {
                DialogUtils.dismiss(dialog);
                BridgeLauncher.startHome(getApplicationContext());
                finish();
            }
            break;

            case R.id.btn_right: {
                DialogUtils.dismiss(dialog);
                Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", cpuTemp);
                // The cast holds because runningPkgs was read with getParcelableArrayListExtra,
                // which returns an ArrayList.
                intent.putParcelableArrayListExtra("pkgs", (ArrayList<ProcessRunningInfo>) runningPkgs);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
            }
            break;

            case R.id.boost: {
                Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", cpuTemp);
                intent.putParcelableArrayListExtra("pkgs", (ArrayList<ProcessRunningInfo>) runningPkgs);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
            }
            break;

            case R.id.back: {
                handleBack();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Levels 4 and 0 go straight home. Other levels ask first, through a dialog created once
        // and then reused.
        if (tempState == 4 || tempState == 0) {
            BridgeLauncher.startHome(getApplicationContext());
            finish();
        } else {
            if (dialog == null) {
                dialog = new ActionDialog(this);
                dialog.setDefaultMessage();
                dialog.setLeftButtonListener(this);
                dialog.setRightButtonListener(this);
            }

            DialogUtils.show(dialog);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessBoostManager.getInstance().release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Labels are resolved before sorting, but the comparator uses only rank, so the labels do not
     * affect the order.
     */
    private void sortProcesses() {
        for (ProcessRunningInfo pkg : runningPkgs) {
            pkg.appName = getAppName(pkg.packageName);
        }

        Collections.sort(runningPkgs, new ProcessRankComparator());
    }

    private String getAppName(String pkgName) {
        String name = null;

        try {
            name = AppNameResolver.getLabel(getApplicationContext(), pkgName);
        } catch (Exception e) {
            // ignore
        }

        // Falls back to the package name when the label lookup throws or returns null.
        if (name == null) {
            name = pkgName;
        }

        return name;
    }

    private final class ProcessRankComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        public ProcessRankComparator() {
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public final int compare(Object object1, Object object2) {
            ProcessRunningInfo lhs = (ProcessRunningInfo) object1;
            ProcessRunningInfo rhs = (ProcessRunningInfo) object2;

            // Descending rank. For example, lhs rank 5 and rhs rank 2 return 2 − 5 = −3, so rank 5
            // sorts first.
            return rhs.rank - lhs.rank;
        }
    }
}
