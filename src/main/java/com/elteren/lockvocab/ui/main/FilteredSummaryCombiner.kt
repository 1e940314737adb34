/*
 * Pairs a filtered total with a due count, unchanged, for combine.
 */
package com.elteren.lockvocab.ui.main

class FilteredSummaryCombiner {
    operator fun invoke(filteredTotal: Int, filteredDue: Int): Pair<Int, Int> {
        return Pair(filteredTotal, filteredDue)
    }
}
