// Small replacement for the common library's size counter (com.android.commonlib.size): the
// listener that a scan reports its running and final size to.
package com.android.commonlib.size;

public class SizeCounter {

    public interface SizeListener {
        void onSizeUpdated(long size);

        void onSizeFinished(long size);
    }
}
