/*
 * Collects the view model's due count into DueCountCollector, suspending while collection runs.
 */
package com.elteren.lockvocab.ui.main

class ObserveDueCountJob(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        activity.viewModel.dueVocabCount.collect(DueCountCollector(activity))
    }
}
