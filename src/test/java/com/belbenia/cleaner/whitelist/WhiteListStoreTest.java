/*
 * Checks that the white list kept by TaskManagerUtils survives a removal, and that the white-list
 * screen reads from that same store. Two packages are added and the first removed; both the raw
 * list and the rows from UserWhiteListActivity.queryWhiteList must then hold only the second.
 */
package com.belbenia.cleaner.whitelist;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.power.taskmanager.TaskManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteListStoreTest {

    @Test
    public void removingOneOfTwoLeavesTheOtherForANewScreen() {
        Context context = RuntimeEnvironment.getApplication();
        TaskManagerUtils.addToWhiteList(context, "com.example.one");
        TaskManagerUtils.addToWhiteList(context, "com.example.two");
        TaskManagerUtils.removeWhiteList(context, "com.example.one");

        // List equality is order-sensitive, but with one entry left only its presence is tested.
        assertEquals(Collections.singletonList("com.example.two"), TaskManagerUtils.getWhiteList(context));
        List<WhiteListItem> rows =
                Robolectric.buildActivity(UserWhiteListActivity.class).get().queryWhiteList();
        assertEquals(1, rows.size());
        assertEquals("com.example.two", rows.get(0).packageName);
    }
}
