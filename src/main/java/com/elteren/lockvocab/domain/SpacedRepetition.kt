package com.elteren.lockvocab.domain

/**
 * Leitner box schedule: Again sends a word back to box 1, Got it moves it one box up, to at most
 * [MAX_BOX]. Each box has its own wait before the word is due again.
 */
object SpacedRepetition {
    const val MAX_BOX = 5

    private const val MINUTE = 60_000L
    private const val DAY = 24 * 60 * MINUTE

    /** Wait and Thai label per box, index 0 being box 1. */
    private val intervals = listOf(
        10 * MINUTE to "10 นาที",
        DAY to "1 วัน",
        3 * DAY to "3 วัน",
        7 * DAY to "7 วัน",
        14 * DAY to "14 วัน",
    )

    data class ReviewUpdate(
        val newBoxLevel: Int,
        val nextReviewTime: Long,
        val intervalLabelThai: String,
    )

    fun onAgain(): ReviewUpdate = scheduleFor(1)

    fun onGotIt(boxLevel: Int): ReviewUpdate = scheduleFor((boxLevel + 1).coerceIn(1, MAX_BOX))

    private fun scheduleFor(box: Int): ReviewUpdate {
        val (wait, label) = intervals[box - 1]
        return ReviewUpdate(box, System.currentTimeMillis() + wait, label)
    }
}
