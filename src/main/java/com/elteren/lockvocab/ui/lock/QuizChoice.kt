/*
 * Pairs one quiz answer's display text with whether it is correct.
 */
package com.elteren.lockvocab.ui.lock

data class QuizChoice(
    val text: String,
    val isCorrect: Boolean,
)
