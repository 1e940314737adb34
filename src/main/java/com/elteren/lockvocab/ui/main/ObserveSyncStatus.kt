/*
 * Collects the view model's sync state and redraws the sync widgets for each value.
 */
package com.elteren.lockvocab.ui.main

internal suspend fun MainActivity.observeSyncStatus() {
    viewModel.syncState.collect(SyncStateCollector(this))
}
