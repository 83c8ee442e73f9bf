// Stand-in for the uma analytics SDK's context holder.
package org.uma;

import android.content.Context;

public final class Uma {
    public static Context context;
}
