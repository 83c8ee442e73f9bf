package com.belbenia.cleaner.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BehaviorDaoTest {

    @Test
    public void savesUpdatesAndReadsCheckedStates() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, BehaviorDao.saveBehavior(context, "com.example.one", 1));
        assertEquals(1, BehaviorDao.saveBehavior(context, "com.example.two", 1));
        assertEquals(1, BehaviorDao.saveBehavior(context, "com.example.one", 0));

        assertEquals(2, BehaviorDao.getPackageNames(context).size());
        assertTrue(BehaviorDao.getPackageNames(context).contains("com.example.two"));
        HashMap<String, Integer> states = BehaviorDao.getPackageStates(context);
        assertEquals(Integer.valueOf(0), states.get("com.example.one"));
        assertEquals(Integer.valueOf(1), states.get("com.example.two"));
    }

    @Test
    public void rejectsBadInput() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, BehaviorDao.saveBehavior(context, "", 1));
        assertEquals(-1, BehaviorDao.saveBehavior(context, "com.example.one", 2));
        assertTrue(BehaviorDao.getPackageNames(context).isEmpty());
    }
}
