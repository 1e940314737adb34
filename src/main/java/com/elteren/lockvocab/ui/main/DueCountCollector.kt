/*
 * Writes each emitted due-vocabulary count into the activity's due-count text view as plain
 * digits.
 */
package com.elteren.lockvocab.ui.main

import kotlinx.coroutines.flow.FlowCollector

class DueCountCollector(
    private val activity: MainActivity,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.binding.tvDueCount.text = value.toString()
    }
}
