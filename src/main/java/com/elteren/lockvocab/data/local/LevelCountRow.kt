/*
 * Holds one row from a query that counts items per level.
 */
package com.elteren.lockvocab.data.local

import androidx.room.ColumnInfo

data class LevelCountRow(
    @ColumnInfo(name = "level") val difficulty: String,
    @ColumnInfo(name = "count") val cnt: Int,
)
