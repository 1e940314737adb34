/*
 * Runs WorkManager jobs to completion under Robolectric, with the app's own start-up work as the
 * baseline. The tests check that start-up seeds the starter words and leaves one update check
 * enqueued. They check that UpdateCheckWorker posts a notification only for a version not yet
 * notified. They also check that SyncWorker stores a fetched batch and that cancelPeriodicSync
 * cancels its unique periodic job.
 */
package com.elteren.lockvocab.worker

import android.Manifest
import android.app.NotificationManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.elteren.lockvocab.AppTest
import com.elteren.lockvocab.data.local.AppDatabase
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.word
import com.elteren.lockvocab.wordsPayload
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkersTest : AppTest() {
    /**
     * This is a getter, so WorkManager.getInstance is called on each use.
     */
    private val workManager get() = WorkManager.getInstance(app)

    private fun runToEnd(request: WorkRequest): WorkInfo.State {
        workManager.enqueue(request)
        // Polls until the work reaches a finished state (succeeded, failed or cancelled); get()
        // blocks on the info future.
        waitUntil { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        return workManager.getWorkInfoById(request.id).get().state
    }

    @Test
    fun `the app start seeds the starter words and leaves the update check enqueued`() {
        // Nothing in this test seeds, so the 5 words come from the app's start-up alone.
        waitUntil { runBlocking { AppDatabase.getInstance(app).vocabDao().getTotalCount() } == 5 }
        val checks = workManager.getWorkInfosForUniqueWork(UpdateCheckWorker.UNIQUE_WORK_NAME).get()
        // Exactly one update-check work exists and it is still enqueued, not run.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), checks.map { it.state })
    }

    @Test
    fun `the update worker notifies once per newer version`() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PrefsManager(app).updateUrl = server.url("/version.json").toString()
        // One identical response is queued per run; both runs reach the server, but only the first
        // may notify.
        repeat(2) { server.enqueue(json("""{"versionCode": 7, "versionName": "1.5.0", "releaseNotes": "x"}""")) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        assertEquals(WorkInfo.State.SUCCEEDED, runToEnd(OneTimeWorkRequestBuilder<UpdateCheckWorker>().build()))
        // The notification title is built from the versionName in the response.
        assertEquals("มีอัปเดต LockVocab v1.5.0", shadowOf(notifications.allNotifications.single()).contentTitle)
        app.getSystemService(NotificationManager::class.java).cancelAll()
        assertEquals(WorkInfo.State.SUCCEEDED, runToEnd(OneTimeWorkRequestBuilder<UpdateCheckWorker>().build()))
        // The first notification was cancelled, so 0 here shows the second run posted nothing for
        // version 7.
        assertEquals(0, notifications.size())
        assertEquals(2, server.requestCount)
    }

    @Test
    fun `the sync worker fetches a batch and cancelPeriodicSync cancels its periodic work`() {
        PrefsManager(app).serverUrl = wordsUrl
        server.enqueue(json(wordsPayload(null, word(501, "Alpha"), word(502, "Beta"))))
        assertEquals(WorkInfo.State.SUCCEEDED, runToEnd(OneTimeWorkRequestBuilder<SyncWorker>().build()))
        // The 5 starter words plus the 2 fetched ones make 7.
        assertEquals(7, runBlocking { AppDatabase.getInstance(app).vocabDao().getTotalCount() })

        workManager.enqueueUniquePeriodicWork(
            SyncWorker.UNIQUE_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SyncWorker>(1, TimeUnit.DAYS).build()
        ).result.get()
        SyncWorker.cancelPeriodicSync(app)
        waitUntil {
            workManager.getWorkInfosForUniqueWork(SyncWorker.UNIQUE_WORK_NAME).get().all { it.state == WorkInfo.State.CANCELLED }
        }
    }
}
