package com.elteren.lockvocab.ui.main

/**
 * Reduces four flows into one value so the collector redraws all level rows at once.
 */
class LevelStateCombiner {
    // Packs local counts, cloud counts and the download state (code being downloaded, syncing flag).
    suspend operator fun invoke(
        local: Map<String, Int>,
        cloud: Map<String, Int>,
        downloading: String?,
        sync: MainSyncUiState,
    ) = Triple(local, cloud, downloading to sync.isSyncing)
}
