/*
 * Exercises BehaviorDao against the app's provider. Saves insert or update one checked state (0 or
 * 1) per package name, and invalid input returns -1. A provider subclass records every cursor it
 * returns, so the test can prove each one is closed after the DAO reads it.
 */
package com.belbenia.cleaner.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviorDaoTest {

    @Test
    public void savesUpdatesAndReadsCheckedStates() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, BehaviorDao.saveBehavior(context, "com.example.one", 1));
        assertEquals(1, BehaviorDao.saveBehavior(context, "com.example.two", 1));
        // Saving a name that already exists replaces its state and still returns 1, so two names
        // remain afterwards with one now at 0.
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
        // Only states 0 and 1 are accepted, and an empty package name is refused. Both return -1
        // and store nothing.
        assertEquals(-1, BehaviorDao.saveBehavior(context, "com.example.one", 2));
        // Robolectric gives each test a fresh application, so no rows from the other test remain
        // here.
        assertTrue(BehaviorDao.getPackageNames(context).isEmpty());
    }

    /** The app's provider, keeping each cursor that it hands out. */
    public static class CursorKeepingProvider extends BehaviorProvider {
        /**
         * The list is static, so it outlives provider instances and tests. The test clears it
         * before counting.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void closesEachCursorItReads() {
        // Registers the subclass under the contract's authority, so the DAO's resolver calls go
        // through it.
        Robolectric.setupContentProvider(CursorKeepingProvider.class, BehaviorContract.AUTHORITY);
        CursorKeepingProvider.cursors.clear();
        Context context = RuntimeEnvironment.getApplication();
        BehaviorDao.saveBehavior(context, "com.example.one", 1);
        BehaviorDao.saveBehavior(context, "com.example.one", 0);
        BehaviorDao.getPackageNames(context);
        BehaviorDao.getPackageStates(context);

        // The four DAO calls above reach the provider's query exactly three times. Changing how
        // many queries the DAO issues changes this count.
        assertEquals(3, CursorKeepingProvider.cursors.size());
        for (Cursor cursor : CursorKeepingProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
