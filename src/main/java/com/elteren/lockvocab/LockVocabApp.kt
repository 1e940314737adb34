package com.elteren.lockvocab

import android.app.Application
import androidx.work.Configuration
import com.elteren.lockvocab.data.repository.VocabRepository
import com.elteren.lockvocab.worker.SyncWorker
import com.elteren.lockvocab.worker.UpdateCheckWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LockVocabApp : Application(), Configuration.Provider {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so a failing seed does not
     * stop later launches.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // Stop any previously scheduled periodic sync.
        SyncWorker.cancelPeriodicSync(this)

        // Ensure DB has bundled vocab
        appScope.launch {
            // Runs on the IO dispatcher, off the main thread, so startup does not wait for the
            // database.
            val repo = VocabRepository(this@LockVocabApp)
            repo.ensureSeeded()
        }
        UpdateCheckWorker.schedulePeriodicUpdateCheck(this)
    }

    /** WorkManager initialises on first use from this configuration, not from a startup provider. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
