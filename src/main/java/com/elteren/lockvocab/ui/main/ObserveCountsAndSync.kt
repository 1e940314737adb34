package com.elteren.lockvocab.ui.main

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.elteren.lockvocab.R
import kotlinx.coroutines.flow.combine

/**
 * Each emission of any of the four flows redraws the counts and the sync widgets together; combine
 * waits until every flow has emitted once before the first redraw.
 */
internal suspend fun MainActivity.observeCountsAndSync() {
    combine(
        viewModel.localCountsByLevel,
        viewModel.cloudCountsByLevel,
        viewModel.downloadingLevel,
        viewModel.syncState,
        combineLevelCounts()
    ).collect { (localCounts, cloudCounts, downloadingLevel, syncUi, levels) ->
        updateCountUi(
            levels = levels,
            localCountsByLevel = localCounts,
            cloudCountsByLevel = cloudCounts,
            downloadingLevel = downloadingLevel
        )
        // The sync button is disabled while the progress bar shows, so a second sync cannot start
        // mid-run.
        binding.progressSync.isVisible = syncUi.isSyncing
        binding.btnSyncNow.isEnabled = !syncUi.isSyncing
        binding.tvSyncStatus.text = syncUi.statusMessage
        // Only an error result gets the error colour; any other status falls back to the secondary
        // text colour.
        binding.tvSyncStatus.setTextColor(
            ContextCompat.getColor(
                this@observeCountsAndSync,
                if (syncUi.lastResultIsError) R.color.status_error else R.color.text_secondary
            )
        )
    }
}
