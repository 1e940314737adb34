package com.elteren.lockvocab.data.local

/**
 * Column names must match the aliases of the query that fills it; cnt holds a per-difficulty row
 * count.
 */
data class LevelCountRow(val difficulty: String, val cnt: Int)
