/*
 * Starts eight child coroutines in the receiver scope, one per MainActivity observer, so each
 * suspending collect runs on its own and all of them end when the scope is cancelled.
 */
package com.elteren.lockvocab.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchMainObservers(activity: MainActivity) {
    launch { activity.observeTotalCount() }
    launch { activity.observeDueCount() }
    launch { activity.observeFilteredSummary() }
    launch { activity.observeSelectedLevels() }
    launch { activity.observeCountsAndSync() }
    launch { activity.observeSyncStatus() }
    launch { activity.observeUpdateStatus() }
    launch { activity.observeServiceRunning() }
}
