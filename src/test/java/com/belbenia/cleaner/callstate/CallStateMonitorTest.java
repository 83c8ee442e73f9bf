/*
 * Registers CallStateMonitor's listener with the shadow TelephonyManager and drives ringing,
 * off-hook and idle through it. It checks that isRinging follows the state and that a listener
 * added through addListener hears the callbacks in order.
 */
package com.belbenia.cleaner.callstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallStateMonitorTest {

    @Test
    public void listenerHearsCallTransitions() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CallStateMonitor monitor = CallStateMonitor.getInstance(context);
        // The shadow only reports state changes to listeners registered through listen, so the
        // monitor's listener is attached by hand.
        telephony.listen(monitor.listener, PhoneStateListener.LISTEN_CALL_STATE);

        final List<String> heard = new ArrayList<>();
        CallStateMonitor.CallStateListener listener = new CallStateMonitor.CallStateListener() {
            public void onRinging() { heard.add("ringing"); }
            public void onIdle() { heard.add("idle"); }
            public void onOffhook() { heard.add("offhook"); }
        };
        monitor.addListener(listener);

        // The second argument is the incoming number passed with the state change.
        Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        assertTrue(monitor.isRinging());
        Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "1");
        Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "1");
        // Callbacks arrive in the same order the states were set.
        assertEquals(java.util.Arrays.asList("ringing", "offhook", "idle"), heard);
    }
}
