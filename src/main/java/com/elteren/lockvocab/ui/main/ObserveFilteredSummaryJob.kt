/*
 * Once both flows have emitted, combine re-emits a pair whenever either changes, feeding
 * FilteredSummaryCollector.
 */
package com.elteren.lockvocab.ui.main

import kotlinx.coroutines.flow.combine

class ObserveFilteredSummaryJob(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        combine(
            activity.viewModel.filteredTotalCount,
            activity.viewModel.dueVocabCount,
            FilteredSummaryCombiner()::invoke,
        ).collect(FilteredSummaryCollector(activity))
    }
}
