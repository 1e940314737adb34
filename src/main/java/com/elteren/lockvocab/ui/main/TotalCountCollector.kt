/*
 * Writes each emitted total vocabulary count into the activity's total-count text view as plain
 * digits.
 */
package com.elteren.lockvocab.ui.main

import kotlinx.coroutines.flow.FlowCollector

class TotalCountCollector(
    private val activity: MainActivity,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.binding.tvTotalCount.text = value.toString()
    }
}
