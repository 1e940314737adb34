package com.elteren.lockvocab.data.repository

import com.elteren.lockvocab.data.local.VocabEntity
import com.elteren.lockvocab.domain.SpacedRepetition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "I got it" path — records a successful review, advancing the word's box
 * level and next review time.
 */
internal suspend fun VocabRepository.markGotIt(vocab: VocabEntity): SpacedRepetition.ReviewUpdate = withContext(Dispatchers.IO) {
    // Only the current box level feeds the update; the DAO write and the returned value share the
    // same ReviewUpdate.
    val u = SpacedRepetition.onGotIt(vocab.boxLevel)
    dao.updateReviewProgress(vocab.id, u.newBoxLevel, u.nextReviewTime)
    u
}
