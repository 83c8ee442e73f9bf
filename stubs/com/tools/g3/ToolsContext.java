// Stand-in for the tools SDK's global context holder.
package com.tools.g3;

import android.content.Context;

public final class ToolsContext {
    public static Context context;
}
