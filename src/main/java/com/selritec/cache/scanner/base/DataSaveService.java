/*
 * Handles two kinds of save request on the IntentService worker thread. A query-data request takes
 * the single task parked in CacheQueue.pendingTask and writes it with CacheWriter. A long-cache
 * request hands off to LongCacheTask.save. The saving and pendingSave fields let a request that
 * arrives during a pass trigger one more pass instead of a second loop. onCreate and onDestroy
 * report the service's lifetime to CacheManager.
 */
package com.selritec.cache.scanner.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.selritec.cache.store.CacheTask;
import com.selritec.cache.store.CacheWriter;
import com.selritec.cache.store.LongCacheTask;
import com.selritec.cache.store.queue.CacheQueue;
import com.selritec.engine.api.CacheManager;

public class DataSaveService extends IntentService {

    /**
     * True only while the save loop below runs; a save request seen in that time just sets
     * pendingSave and returns.
     */
    private boolean saving = false;
    private boolean pendingSave = false;

    public DataSaveService() {
        super("DataSaveService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with onPageDestroyed in onDestroy, so CacheManager sees this service as open for
        // exactly its lifetime.
        CacheManager.getInstance().onPageCreated(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheManager.getInstance().onPageDestroyed(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if ("action_save_querydata".equals(intent.getAction())) {

            if (this.saving) {
                this.pendingSave = true;
                return;
            } else {
                this.saving = true;
            }

            // A request arriving while saving sets pendingSave and causes another pass
            do {

                // Cleared before the pass, so only a request arriving during this write causes
                // another iteration.
                if (this.pendingSave) {
                    this.pendingSave = false;
                }

                Context context = getApplicationContext();
                // The static task is read and then nulled, so each queued task is taken by one
                // pass only.
                CacheQueue.prepare(context);
                CacheTask task = CacheQueue.pendingTask;
                CacheQueue.pendingTask = null;
                // The saved flag stops the same task object from being written twice, even if it
                // is offered again later.
                if (task != null && !task.saved) {
                    task.saved = true;
                    try
                    {
                        CacheWriter.write(context, task);
                    }
                    catch (Exception e)
                    {

                    }
                }
            } while (this.pendingSave);

            // Reset so that the next request starts a fresh pass rather than only setting
            // pendingSave.
            this.saving = false;
        }
        else if ("action_save_longcachetask".equals(intent.getAction())) {
            LongCacheTask.save(getApplicationContext());
        }
    }
}
