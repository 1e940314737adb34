/*
 * Holds the lock-screen quiz state as one immutable data class, whose defaults describe loading
 * with no word, choices, answer or banner.
 */
package com.elteren.lockvocab.ui.lock

import com.elteren.lockvocab.data.local.VocabEntity

data class LockScreenUiState(
    val isLoading: Boolean = true,
    val currentVocab: VocabEntity? = null,
    val choices: List<QuizChoice> = emptyList(),
    val selectedChoiceIndex: Int? = null,
    val hasAnsweredCurrentWord: Boolean = false,
    val isDetailsVisible: Boolean = false,
    val isSynonymsVisible: Boolean = false,
    val feedbackBanner: String? = null,
    val feedbackIsError: Boolean = false
)
