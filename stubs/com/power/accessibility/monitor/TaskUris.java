// Stand-in for the accessibility monitor SDK's task URIs: an update on clearCmdsUri drops the
// recorded force-stop requests (see TaskProvider).
package com.power.accessibility.monitor;

import android.net.Uri;

public final class TaskUris {

    public static final String AUTHORITY = "com.belbenia.cleaner.accessibility.tasks";

    public static final Uri clearCmdsUri = Uri.parse("content://" + AUTHORITY + "/clear_cmds");
}
