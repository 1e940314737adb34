/*
 * Renders each update-check state: the progress bar and the check button follow isChecking, and
 * the update panel appears only when the info reports a newer version.
 */
package com.elteren.lockvocab.ui.main

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateStateCollector(private val activity: MainActivity) : FlowCollector<MainUpdateUiState> {
    override suspend fun emit(updateState: MainUpdateUiState) {
        activity.binding.progressUpdateCheck.isVisible = updateState.isChecking
        activity.binding.btnCheckUpdate.isEnabled = !updateState.isChecking
        activity.binding.tvUpdateStatus.text = updateState.statusMessage
        // A null updateInfo, or one whose hasUpdate is false, falls through to the run block and
        // hides the panel.
        updateState.updateInfo?.takeIf { it.hasUpdate }?.let { updateInfo ->
            activity.binding.layoutUpdateAvailable.isVisible = true
            // Blank or whitespace-only notes are replaced by a fallback line that names the new
            // version.
            val releaseNotes = updateInfo.releaseNotes
                .takeIf { it.isNotBlank() }
                ?: "มีเวอร์ชันใหม่ v${updateInfo.latestVersionName} พร้อมให้ดาวน์โหลด"
            // For example, latestVersionName 2.1 and latestVersionCode 21 give a header line with
            // v2.1 and Build 21, followed by the notes.
            activity.binding.tvUpdateReleaseNotes.text =
                "เวอร์ชันใหม่ v${updateInfo.latestVersionName} (Build ${updateInfo.latestVersionCode})\n$releaseNotes"
        } ?: run {
            activity.binding.layoutUpdateAvailable.isVisible = false
        }
    }
}
