/*
 * Checks that AppBinderProvider hands back a non-null binder for each of five known alias strings
 * and null for an alias it doesn't know.
 */
package com.belbenia.cleaner.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppBinderProviderTest {

    @Test
    public void handsOutOneBinderPerAliasAndNullForAnUnknownOne() {
        AppBinderProvider provider = new AppBinderProvider(RuntimeEnvironment.getApplication());
        Set<IBinder> binders = new HashSet<>();
        for (String alias : new String[]{"cpu_temp", "cloud_config", "cloud_property", "key_applock", "svc_key_mem"}) {
            IBinder binder = provider.getBinder(alias);
            assertNotNull(alias, binder);
            binders.add(binder);
        }
        // Five entries in the set means no two aliases returned the same binder.
        assertEquals(5, binders.size());
        assertNull(provider.getBinder("unknown"));
    }
}
