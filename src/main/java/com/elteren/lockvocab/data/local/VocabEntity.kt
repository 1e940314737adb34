package com.elteren.lockvocab.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The defaults boxLevel 1 and nextReviewTime 0 make a new row due at once.
 */
@Entity(tableName = "vocab")
data class VocabEntity(
    @PrimaryKey val id: Int,
    val word: String,
    val phonetic: String,
    val meaning: String,
    val exampleSentence: String,
    val synonyms: List<String>,
    val difficulty: String = "B1",
    val difficultyRank: Int = 3,
    val category: String = "general",
    val updatedAt: Long = 0L,
    // 艾宾浩斯复习算法字段
    val boxLevel: Int = 1,
    val nextReviewTime: Long = 0L
)
