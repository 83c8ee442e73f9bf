// Stand-in for the SDK's install-source tagging (analytics): there is no tag.
package org.saturn.sdk.stat.source;

import android.content.Context;

public final class SourceTagUtils {
    public static String getSourceTag(Context context) {
        return "";
    }
}
