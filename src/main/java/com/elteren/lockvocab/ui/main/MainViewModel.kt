/*
 * Backs the main screen with StateFlows for vocabulary counts, difficulty-level selection, sync
 * progress and app-update status. The selected level set lives in _selectedLevels and is written
 * to the repository on each change, and the filtered and due counts re-query whenever that set
 * changes. Batch fetch and offline download both go through saveServerUrl first, then run the
 * repository call in viewModelScope and map the SyncResult onto syncState. Startup seeds local
 * data before the first cloud metadata refresh.
 */
package com.elteren.lockvocab.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.data.remote.NetworkClient
import com.elteren.lockvocab.data.repository.SyncResult
import com.elteren.lockvocab.data.repository.VocabRepository
import com.elteren.lockvocab.data.repository.fetchCloudMeta
import com.elteren.lockvocab.update.AppUpdateChecker
import com.elteren.lockvocab.worker.SyncWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = VocabRepository(application)
    private val prefs = PrefsManager(application)

    /**
     * Starts from the repository's stored selection, and every mutation below writes the
     * repository before updating this flow so the two stay aligned.
     */
    private val _selectedLevels = MutableStateFlow(repository.selectedDifficultyLevels)
    val selectedLevels: StateFlow<Set<String>> = _selectedLevels.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the upstream query alive for five seconds after the last
     * collector leaves, so a short configuration change does not restart it; 0 is shown until the
     * first emission.
     */
    val totalVocabCount = repository.observeTotalCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * flatMapLatest drops the query for the previous level set as soon as the selection changes,
     * so the count always matches the current selection.
     */
    val filteredTotalCount = _selectedLevels.flatMapLatest { levels ->
        repository.observeFilteredTotalCount(levels.toList())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val dueVocabCount = _selectedLevels.flatMapLatest { levels ->
        repository.observeFilteredDueCount(levels.toList())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val localCountsByLevel = repository.observeLocalCountsByLevel()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Remains empty until a cloud fetch returns a non-null map; a failed fetch leaves the last
     * known counts in place.
     */
    private val _cloudCountsByLevel = MutableStateFlow<Map<String, Int>>(emptyMap())
    val cloudCountsByLevel: StateFlow<Map<String, Int>> = _cloudCountsByLevel.asStateFlow()

    /**
     * Non-null only while an offline download runs, and together with isSyncing it blocks a second
     * download from starting.
     */
    private val _downloadingLevel = MutableStateFlow<String?>(null)
    val downloadingLevel: StateFlow<String?> = _downloadingLevel.asStateFlow()

    /**
     * Seeded from prefs so the last sync message is visible right after the screen is recreated.
     */
    private val _syncState = MutableStateFlow(MainSyncUiState(statusMessage = prefs.lastSyncStatus))
    val syncState: StateFlow<MainSyncUiState> = _syncState.asStateFlow()

    private val _updateState = MutableStateFlow(MainUpdateUiState(statusMessage = prefs.lastUpdateCheckStatus))
    val updateState: StateFlow<MainUpdateUiState> = _updateState.asStateFlow()

    init {
        viewModelScope.launch {
            // Seeding finishes before the cloud refresh is requested because both run in this one
            // coroutine.
            repository.ensureSeeded()
            refreshCloudMeta()
        }
    }

    fun getSavedServerUrl(): String = prefs.serverUrl

    fun saveServerUrl(url: String): String {
        // The comparison uses the normalized form, so input that normalizes to the saved URL keeps
        // the existing delta sync state.
        val normalizedUrl = NetworkClient.normalizeServerUrl(url)
        // ถ้าเปลี่ยน URL เซิร์ฟเวอร์ ให้ล้าง state ของ delta sync เก่าทิ้งทันที
        if (normalizedUrl != prefs.serverUrl) {
            prefs.clearDeltaSyncState()
        }
        prefs.serverUrl = normalizedUrl
        // Periodic sync is cancelled on every save, including when the URL did not change.
        SyncWorker.cancelPeriodicSync(getApplication())
        refreshCloudMeta(normalizedUrl)
        return normalizedUrl
    }

    fun refreshCloudMeta(customUrl: String? = null) {
        viewModelScope.launch {
            // Each call launches its own coroutine, so when calls overlap the one that finishes
            // last sets the counts.
            repository.fetchCloudMeta(customUrl)?.let { counts ->
                _cloudCountsByLevel.value = counts
            }
        }
    }

    /**
     * Returns false and changes nothing when asked to remove the only selected level, so at least
     * one level always stays selected: toggling A1 in {A1} returns false, while toggling B1 in
     * {A1, B1} leaves {A1} and returns true.
     */
    fun toggleLevel(code: String): Boolean {
        val current = _selectedLevels.value.toMutableSet()
        if (current.contains(code)) {
            if (current.size > 1) {
                current.remove(code)
            } else {
                return false
            }
        } else {
            current.add(code)
        }
        repository.selectedDifficultyLevels = current
        _selectedLevels.value = current
        return true
    }

    fun applyPreset(codes: List<String>) {
        // Replaces the whole selection; duplicate codes collapse in toSet.
        val newSet = codes.toSet()
        repository.selectedDifficultyLevels = newSet
        _selectedLevels.value = newSet
    }

    fun fetchBatch20Now(urlInput: String) {
        val cleanUrl = saveServerUrl(urlInput)
        // Sorting makes the label stable, so a selection of {B1, A2} is shown as "A2,B1".
        val levelLabel = _selectedLevels.value.sorted().joinToString(",")
        
        viewModelScope.launch {
            _syncState.update {
                it.copy(
                    isSyncing = true,
                    statusMessage = "กำลังดึงศัพท์ชุดย่อย 20 คำ [$levelLabel]...",
                    lastResultIsError = false
                )
            }
            // The selection is read again here, after the status update, when the request is made.
            val result = repository.fetchBatch20(cleanUrl, _selectedLevels.value.toList())
            
            when (result) {
                is SyncResult.Success -> {
                    _syncState.update {
                        it.copy(
                            isSyncing = false,
                            statusMessage = prefs.lastSyncStatus,
                            lastResultIsError = false
                        )
                    }
                    refreshCloudMeta(cleanUrl)
                }
                is SyncResult.Failure -> {
                    _syncState.update {
                        it.copy(
                            isSyncing = false,
                            statusMessage = result.reason,
                            lastResultIsError = true
                        )
                    }
                }
            }
        }
    }

    fun downloadLevelOffline(levelCode: String, urlInput: String) {
        // Returns before saving the URL when a download or sync is already in progress.
        if (_downloadingLevel.value != null || _syncState.value.isSyncing) return
        val cleanUrl = saveServerUrl(urlInput)
        
        viewModelScope.launch {
            _downloadingLevel.value = levelCode
            _syncState.update {
                it.copy(
                    isSyncing = true,
                    statusMessage = "กำลังดาวน์โหลดออฟไลน์ระดับ $levelCode ทั้งชุด...",
                    lastResultIsError = false
                )
            }
            val result = repository.downloadLevelOffline(levelCode, cleanUrl)
            
            when (result) {
                is SyncResult.Success -> {
                    _downloadingLevel.value = null
                    _syncState.update {
                        it.copy(
                            isSyncing = false,
                            statusMessage = prefs.lastSyncStatus,
                            lastResultIsError = false
                        )
                    }
                    refreshCloudMeta(cleanUrl)
                }
                is SyncResult.Failure -> {
                    // Cleared in both branches so the guard above lets the next download through.
                    _downloadingLevel.value = null
                    _syncState.update {
                        it.copy(
                            isSyncing = false,
                            statusMessage = result.reason,
                            lastResultIsError = true
                        )
                    }
                }
            }
        }
    }

    fun checkForAppUpdate(notifyIfAvailable: Boolean = true) {
        // Ignores the call while a check is already running.
        if (_updateState.value.isChecking) return
        
        viewModelScope.launch {
            _updateState.update {
                it.copy(isChecking = true, statusMessage = "กำลังตรวจสอบเวอร์ชันล่าสุด...")
            }
            val result = AppUpdateChecker.checkForUpdate(getApplication(), prefs.updateUrl)
            if (result.isSuccess) {
                val info = result.getOrThrow()
                _updateState.update {
                    it.copy(
                        isChecking = false,
                        statusMessage = prefs.lastUpdateCheckStatus,
                        updateInfo = info
                    )
                }
                if (notifyIfAvailable && info.hasUpdate) {
                    val lastNotified = prefs.lastNotifiedUpdateVersion
                    // Notifies only when the latest version code is above the last notified one:
                    // with 12 stored, version 13 triggers a notification and version 12 does not.
                    if (info.latestVersionCode > lastNotified) {
                        AppUpdateChecker.showUpdateNotification(getApplication(), info)
                    }
                }
            } else {
                // A failed check keeps the previous updateInfo and shows only the status message
                // stored in prefs.
                _updateState.update {
                    it.copy(isChecking = false, statusMessage = prefs.lastUpdateCheckStatus)
                }
            }
        }
    }
}
