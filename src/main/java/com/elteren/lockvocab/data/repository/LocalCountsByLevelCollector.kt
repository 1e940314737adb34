package com.elteren.lockvocab.data.repository

import com.elteren.lockvocab.data.local.LevelCountRow
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector shim that converts emitted rows into the per-level map. */
internal class LocalCountsByLevelCollector(
    private val delegate: FlowCollector<Map<String, Int>>
) : FlowCollector<List<LevelCountRow>> {
    override suspend fun emit(value: List<LevelCountRow>) {
        // If rows repeat a difficulty, associate keeps the last row's count.
        delegate.emit(value.associate { it.difficulty to it.cnt })
    }
}
