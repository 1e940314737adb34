/*
 * Holds the sync progress flag, status text and whether the last result failed.
 */
package com.elteren.lockvocab.ui.main

data class MainSyncUiState(
    val isSyncing: Boolean = false,
    val statusMessage: String = "",
    val lastResultIsError: Boolean = false
)
