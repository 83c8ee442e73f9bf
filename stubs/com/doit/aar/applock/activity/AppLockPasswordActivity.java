// Stand-in for the app-lock library's entry screen (set or enter the lock pattern, then the
// locked-apps list): a plain screen with its title. The library's lock engine is not rebuilt.
package com.doit.aar.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AppLockPasswordActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(22);
        title.setText("App Lock");
        setContentView(title);
    }
}
