/*
 * Checks two pure domain rules with plain JUnit and no Android runtime: how level codes parse into
 * DifficultyLevel values with ranks, and how SpacedRepetition picks a word's next box, review time
 * and Thai interval label after a correct or wrong answer.
 */
package com.elteren.lockvocab.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DomainRulesTest {
    @Test
    fun `level codes map to their ranks and anything else reads as B1`() {
        assertEquals(listOf("A1", "A2", "B1", "B2", "C1", "C2"), DifficultyLevel.ALL_CODES)
        // Ranks follow the code order, so A1 is rank 1 and C2 is rank 6.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), DifficultyLevel.ALL_CODES.map { DifficultyLevel.fromCode(it).rank })
        assertEquals(DifficultyLevel.C1, DifficultyLevel.fromCode(" c1 "))
        // Null, empty and unknown codes all fall back to B1 rather than failing.
        assertEquals(listOf(DifficultyLevel.B1, DifficultyLevel.B1, DifficultyLevel.B1), listOf(null, "", "D4").map { DifficultyLevel.fromCode(it) })
    }

    @Test
    fun `got it moves one box up to the top box and again goes back to box one`() {
        // The time is taken before scheduling, so box 1's review time can be bounded from below.
        val before = System.currentTimeMillis()
        val steps = (0..5).map { SpacedRepetition.onGotIt(it) }
        // Starting from box 5, a correct answer stays at 5, so the top box is a cap.
        assertEquals(listOf(1, 2, 3, 4, 5, 5), steps.map { it.newBoxLevel })
        assertEquals(listOf("10 นาที", "1 วัน", "3 วัน", "7 วัน", "14 วัน"), steps.take(5).map { it.intervalLabelThai })
        // each box waits longer than the one below it, and none is due at once
        assertTrue(steps.zipWithNext().take(4).all { (a, b) -> a.nextReviewTime < b.nextReviewTime })
        assertTrue(steps[0].nextReviewTime >= before + 10 * 60_000L)

        val again = SpacedRepetition.onAgain()
        assertEquals(1 to "10 นาที", again.newBoxLevel to again.intervalLabelThai)
    }
}
