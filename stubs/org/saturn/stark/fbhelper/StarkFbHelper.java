// Stand-in for the stark SDK's package helper: keeps which of its packages are installed.
package org.saturn.stark.fbhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class StarkFbHelper {
    private static StarkFbHelper instance;
    public final Context context;
    public List packages;
    public FbHelperPackageReceiver receiver;
    public final List<String> installed = new ArrayList<>();

    private StarkFbHelper(Context context) {
        this.context = context;
    }

    public static synchronized StarkFbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StarkFbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void checkInstalledPackages() {
        installed.clear();
        for (Object pkg : packages) {
            try {
                context.getPackageManager().getPackageInfo((String) pkg, 0);
                installed.add((String) pkg);
            } catch (Exception ignored) {
            }
        }
    }

    public static final class FbHelperPackageReceiver extends BroadcastReceiver {
        final StarkFbHelper helper;

        public FbHelperPackageReceiver(StarkFbHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            helper.checkInstalledPackages();
        }
    }
}
