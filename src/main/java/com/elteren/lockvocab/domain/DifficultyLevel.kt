package com.elteren.lockvocab.domain

/**
 * CEFR levels the vocabulary is tagged with; rank orders them from easiest (A1 = 1) to hardest
 * (C2 = 6).
 */
enum class DifficultyLevel(val code: String, val rank: Int) {
    A1("A1", 1),
    A2("A2", 2),
    B1("B1", 3),
    B2("B2", 4),
    C1("C1", 5),
    C2("C2", 6);

    companion object {
        val ALL_CODES: List<String> = entries.map { it.code }

        /** Unknown, blank or null codes read as B1, the default level everywhere. */
        fun fromCode(code: String?): DifficultyLevel {
            val clean = code?.trim()?.uppercase()
            return entries.firstOrNull { it.code == clean } ?: B1
        }
    }
}
