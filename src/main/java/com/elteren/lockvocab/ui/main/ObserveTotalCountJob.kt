/*
 * Collects the view model's total vocabulary count into TotalCountCollector for display.
 */
package com.elteren.lockvocab.ui.main

class ObserveTotalCountJob(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        activity.viewModel.totalVocabCount.collect(TotalCountCollector(activity))
    }
}
