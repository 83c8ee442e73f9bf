// Small replacement for the interlaken common library's prop-file config (obfuscated name):
// a(key, def) reads an int of the given ".prop" file, as PropFileConfig does.
package org.interlaken.common.a;

import android.content.Context;

import com.belbenia.launcher.prop.PropFileConfig;

public class a_2 extends PropFileConfig {

    public a_2(Context context, String fileName) {
        super(context, fileName);
    }

    public int a(String key, int def) {
        return getInt(key, def);
    }
}
