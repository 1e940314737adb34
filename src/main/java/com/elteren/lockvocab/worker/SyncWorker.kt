package com.elteren.lockvocab.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.elteren.lockvocab.data.repository.SyncResult
import com.elteren.lockvocab.data.repository.VocabRepository

/** Background sync: one batch from the saved server, as the main screen's Sync now does. */
class SyncWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result =
        when (VocabRepository(applicationContext).syncFromServer()) {
            is SyncResult.Success -> Result.success()
            is SyncResult.Failure -> Result.retry()
        }

    companion object {
        const val UNIQUE_WORK_NAME = "lock_vocab_periodic_sync"

        fun cancelPeriodicSync(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
        }
    }
}
