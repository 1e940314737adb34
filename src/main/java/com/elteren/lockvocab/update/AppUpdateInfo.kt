package com.elteren.lockvocab.update

/** Result of one update check: the installed build against the newest one the update file names. */
data class AppUpdateInfo(
    val hasUpdate: Boolean,
    val currentVersionName: String,
    val currentVersionCode: Int,
    val latestVersionName: String,
    val latestVersionCode: Int,
    val downloadUrl: String,
    val releaseNotes: String,
)
