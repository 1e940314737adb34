/*
 * Refreshes each difficulty level's count label and download button from one combined value
 * holding local counts, cloud counts, the level code being downloaded and a loading flag.
 */
package com.elteren.lockvocab.ui.main

import com.elteren.lockvocab.R
import com.elteren.lockvocab.domain.DifficultyLevel

import kotlinx.coroutines.flow.FlowCollector

class LevelStateCollector(
    private val activity: MainActivity,
) : FlowCollector<Triple<Map<String, Int>, Map<String, Int>, Pair<String?, Boolean>>> {

    override suspend fun emit(value: Triple<Map<String, Int>, Map<String, Int>, Pair<String?, Boolean>>) {
        val (local, cloud, downloadPair) = value
        val (downloading, loading) = downloadPair

        for (code in DifficultyLevel.ALL_CODES) {
            val localCount = local[code] ?: 0
            // A level absent from the cloud map shows "?", while an absent local count shows 0.
            val cloudTotal = cloud[code]?.toString() ?: "?"

            activity.levelCountViews[code]?.text = activity.getString(
                R.string.level_count_format,
                localCount,
                cloudTotal,
            )

            activity.levelDownloadButtons[code]?.let { button ->
                button.isEnabled = !loading
                button.text = if (downloading == code) {
                    "กำลังโหลด..."
                } else {
                    activity.getString(R.string.btn_download_offline)
                }
            }
        }
    }
}
