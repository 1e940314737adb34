package com.elteren.lockvocab.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.update.AppUpdateChecker
import java.util.concurrent.TimeUnit

/**
 * Periodic update check against the stored update URL; posts the update notification once per
 * newer version, by the same rule as the main screen's check.
 */
class UpdateCheckWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val prefs = PrefsManager(applicationContext)
        val info = AppUpdateChecker.checkForUpdate(applicationContext, prefs.updateUrl).getOrNull()
            ?: return Result.retry()
        if (info.hasUpdate && info.latestVersionCode > prefs.lastNotifiedUpdateVersion) {
            AppUpdateChecker.showUpdateNotification(applicationContext, info)
        }
        return Result.success()
    }

    companion object {
        const val UNIQUE_WORK_NAME = "lock_vocab_update_check"

        fun schedulePeriodicUpdateCheck(context: Context) {
            val request = PeriodicWorkRequestBuilder<UpdateCheckWorker>(12, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
