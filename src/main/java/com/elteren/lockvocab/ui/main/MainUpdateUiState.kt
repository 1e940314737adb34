/*
 * Holds the update-check progress flag, status text and the latest check result.
 */
package com.elteren.lockvocab.ui.main

import com.elteren.lockvocab.update.AppUpdateInfo

data class MainUpdateUiState(
    val isChecking: Boolean = false,
    val statusMessage: String = "",
    val updateInfo: AppUpdateInfo? = null
)
