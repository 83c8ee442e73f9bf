/*
 * Relays to HomeActivity with all of the caller's extras; if a "component" extra names an activity
 * in this app's own package, the intent goes there instead. The bridge then always finishes
 * itself, and any failure to parse or start is ignored.
 */
package com.belbenia.cleaner.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class GobackBridgeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent i = new Intent(GobackBridgeActivity.this, HomeActivity.class);
        // TASK_ON_HOME puts the home screen behind the new task, so Back from it leads there.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        try {
            Intent origin = getIntent();
            if(origin != null && origin.getExtras() != null) {
                i.putExtras(origin.getExtras());
                ComponentName componentName = null;
                try {
                    componentName = ComponentName.unflattenFromString(origin.getStringExtra("component"));
                } catch (Exception e) {}
                // Components from any other package are ignored, and HomeActivity stays the
                // target.
                if(componentName != null && getPackageName().equals(componentName.getPackageName())) {
                    i.setComponent(componentName);
                }
            }
            startActivity(i);
        } catch (Exception e) {}
        finish();
	}
}
