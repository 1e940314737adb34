package com.elteren.lockvocab.data.repository

import com.elteren.lockvocab.data.local.LevelCountRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Adapted Flow that maps each emit to a per-level count map. */
internal class LocalCountsByLevelFlow(
    private val source: Flow<List<LevelCountRow>>
) : Flow<Map<String, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Int>>) {
        // Each source emission is mapped on collection; nothing is cached, so every collector
        // re-collects the source.
        source.collect(LocalCountsByLevelCollector(collector))
    }
}
