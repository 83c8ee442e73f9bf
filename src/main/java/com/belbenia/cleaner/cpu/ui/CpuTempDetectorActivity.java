/*
 * Turns a temperature reading and a list of the running apps into the cooler screen's extras, then
 * starts that screen and closes itself. onCreate sets cpuTemp before calling openCooler, because
 * the runnable reads the field when it builds the intent.
 */
package com.belbenia.cleaner.cpu.ui;

import android.content.Intent;
import android.os.Bundle;

import com.belbenia.cleaner.R;
import com.belbenia.plus.process.ProcessBaseActivity;
import com.cpu.temperature.core.TempSensorReader;
import com.power.taskmanager.processclear.ProcessClearer;
import com.power.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU temperature check. Reads the temperature (unless the caller passed a reading in "temp"),
 * gathers the running apps that heat the phone and opens CpuCoolerActivity with them.
 */
public class CpuTempDetectorActivity extends ProcessBaseActivity {
    private float cpuTemp = -1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_temp_detector);
        cpuTemp = getIntent().getFloatExtra("temp", -1f);
        // A missing extra gives the -1 default, and a value of 0 or below counts as missing too,
        // so the sensor is read instead; a caller's 38.5 is kept as it is.
        if (cpuTemp <= 0f) {
            cpuTemp = TempSensorReader.getInstance(this).getTemperature();
        }
        // Only gathers the running apps: the cooler screen asks before any is stopped.
        openCooler(ProcessClearer.getRunningProcesses(getApplicationContext()));
    }

    private void openCooler(List<ProcessRunningInfo> processes) {
        // Only killable apps go to the cooler; a null list gives an empty one, and the cooler
        // still opens.
        final ArrayList<ProcessRunningInfo> pkgs = new ArrayList<>();
        if (processes != null) {
            for (ProcessRunningInfo info : processes) {
                if (info.killable) {
                    // The apps that use the most memory are listed first.
                    info.rank = info.memorySize;
                    pkgs.add(info);
                }
            }
        }
        // openCooler is called from onCreate, which runs on the UI thread, so runOnUiThread runs
        // the runnable at once rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the activity is already closing, nothing is started from it.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), CpuCoolerActivity.class);
                intent.putExtra("temp", cpuTemp);
                intent.putParcelableArrayListExtra("pkgs", pkgs);
                // The result page offers the memory boost after this cool-down.
                intent.putExtra("showTurboBoost", true);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the cooler does not
                // come back here.
                finish();
            }
        });
    }
}
