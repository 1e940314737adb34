/*
 * Converts one loosely typed JSON vocabulary record into a local VocabEntity. Every field is
 * nullable so Gson can parse partial records, and toEntity trims the values, fills in defaults, or
 * returns null when the word is blank.
 */
package com.elteren.lockvocab.data.remote

import com.google.gson.annotations.SerializedName
import com.elteren.lockvocab.data.local.VocabEntity
import com.elteren.lockvocab.domain.DifficultyLevel

data class VocabApiDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("word") val word: String? = null,
    @SerializedName("phonetic") val phonetic: String? = null,
    @SerializedName("meaning") val meaning: String? = null,
    @SerializedName("exampleSentence") val exampleSentence: String? = null,
    @SerializedName("synonyms") val synonyms: List<String>? = null,
    @SerializedName("difficulty") val difficulty: String? = null,
    @SerializedName("difficultyRank") val difficultyRank: Int? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("isActive") val isActive: Boolean? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
) {
    fun toEntity(fallbackId: Int): VocabEntity? {
        val cleanWord = word?.trim().orEmpty()
        if (cleanWord.isEmpty()) {
            return null
        }
        // A missing, zero or negative id falls back to the caller's value; for example, id = -3
        // with fallbackId 17 gives 17.
        val resolvedId = id?.takeIf { it > 0 } ?: fallbackId
        // Blank entries are removed before the cap, so up to eight non-empty synonyms are kept.
        val cleanSynonyms = synonyms
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.take(8)
            .orEmpty()
        val level = DifficultyLevel.fromCode(difficulty)
        val cleanCategory = category?.trim().orEmpty().ifEmpty { "general" }

        // The rank is kept only if it is within 1..6, otherwise the level's rank is used.
        // updatedAt is the local conversion time, and each entity starts at box 1 with
        // nextReviewTime 0.
        return VocabEntity(
            id = resolvedId,
            word = cleanWord,
            phonetic = phonetic?.trim().orEmpty(),
            meaning = meaning?.trim().orEmpty(),
            exampleSentence = exampleSentence?.trim().orEmpty(),
            synonyms = cleanSynonyms,
            difficulty = level.code,
            difficultyRank = difficultyRank?.takeIf { it in 1..6 } ?: level.rank,
            category = cleanCategory,
            updatedAt = System.currentTimeMillis(),
            boxLevel = 1,
            nextReviewTime = 0L
        )
    }
}
