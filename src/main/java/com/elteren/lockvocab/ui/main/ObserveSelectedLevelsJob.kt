/*
 * Collects the selected level codes into SelectedLevelsCollector, which syncs the chip check
 * states.
 */
package com.elteren.lockvocab.ui.main

class ObserveSelectedLevelsJob(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        activity.viewModel.selectedLevels.collect(SelectedLevelsCollector(activity))
    }
}
