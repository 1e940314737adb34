/*
 * Checks each level chip whose code is in the emitted set and unchecks every other chip.
 */
package com.elteren.lockvocab.ui.main

import kotlinx.coroutines.flow.FlowCollector

class SelectedLevelsCollector(
    private val activity: MainActivity,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        activity.levelChips.forEach { (code, chip) ->
            chip.isChecked = code in value
        }
    }
}
