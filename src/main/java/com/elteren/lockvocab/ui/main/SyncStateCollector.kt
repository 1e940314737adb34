/*
 * Renders each sync state onto the activity's sync widgets: the progress bar shows only while
 * syncing, and the status text takes the error color when the last result was an error.
 */
package com.elteren.lockvocab.ui.main

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.elteren.lockvocab.R
import kotlinx.coroutines.flow.FlowCollector

internal class SyncStateCollector(private val activity: MainActivity) : FlowCollector<MainSyncUiState> {
    override suspend fun emit(syncState: MainSyncUiState) {
        activity.binding.progressSync.isVisible = syncState.isSyncing
        // The button is disabled while a sync runs, so it cannot start another one meanwhile.
        activity.binding.btnSyncNow.isEnabled = !syncState.isSyncing
        activity.binding.tvSyncStatus.text = syncState.statusMessage
        activity.binding.tvSyncStatus.setTextColor(
            ContextCompat.getColor(
                activity,
                if (syncState.lastResultIsError) R.color.status_error else R.color.text_secondary
            )
        )
    }
}
