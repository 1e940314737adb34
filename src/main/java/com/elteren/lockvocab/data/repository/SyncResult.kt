package com.elteren.lockvocab.data.repository

/**
 * Result of a server sync attempt, for surfacing to the UI.
 *
 *  - [Success] = sync completed; [Success.count] words were synced and
 *    [Success.removedCount] were removed. A count of zero is still a success.
 *  - [Failure] = the sync did not complete; [Failure.reason] says why.
 */
sealed class SyncResult {
    /**
     * removedCount defaults to zero, so callers that only add words can omit it.
     */
    data class Success(val count: Int, val removedCount: Int = 0) : SyncResult()
    data class Failure(val reason: String) : SyncResult()
}
