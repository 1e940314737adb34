/*
 * Renders each filtered pair into the filtered-summary text view through a format string resource.
 */
package com.elteren.lockvocab.ui.main

import com.elteren.lockvocab.R

import kotlinx.coroutines.flow.FlowCollector

class FilteredSummaryCollector(
    private val activity: MainActivity,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        // The order must match FilteredSummaryCombiner, where first is the total and second is the
        // due count.
        val (filteredTotal, filteredDue) = value

        activity.binding.tvFilteredSummary.text = activity.getString(
            R.string.filtered_summary_format,
            filteredTotal,
            filteredDue,
        )
    }
}
