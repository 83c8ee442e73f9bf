// Small replacement for the interlaken common library (org.interlaken.common.utils): a system
// service, or null when the system refuses it.
package org.interlaken.common.utils;

import android.content.Context;

public class SystemServiceHelper {

    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
