/*
 * Persists the app's settings and sync bookkeeping in one private SharedPreferences file. Each
 * value is a property whose getter supplies a default when the key is absent and whose setter
 * writes asynchronously with apply(). Difficulty levels are filtered against
 * DifficultyLevel.ALL_CODES on both read and write, so the effective selection is never empty. The
 * delta-sync cursor (server time plus URL) and the batch cursors, one per level combination, are
 * cleared together through clearDeltaSyncState.
 */
package com.elteren.lockvocab.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.elteren.lockvocab.domain.DifficultyLevel

/**
 * จัดการการเก็บค่า config ของแอปผ่าน SharedPreferences
 */
class PrefsManager(context: Context) {

    /**
     * Taken from the application context so the manager keeps no Activity alive; every property
     * and cursor reads and writes this one file.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ---------------------------------------------------------------------
    // ข้อมูลเกี่ยวกับ server URL
    // ---------------------------------------------------------------------
    var serverUrl: String
        get() = prefs.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL) ?: DEFAULT_SERVER_URL
        set(value) = prefs.edit().putString(KEY_SERVER_URL, value.trim()).apply()

    // ---------------------------------------------------------------------
    // ข้อมูลเกี่ยวกับสถานะเปิด/ปิด Lock Screen service
    // ---------------------------------------------------------------------
    var isServiceEnabled: Boolean
        get() = prefs.getBoolean(KEY_SERVICE_ENABLED, false)
        set(value) = prefs.edit().putBoolean(KEY_SERVICE_ENABLED, value).apply()

    // ---------------------------------------------------------------------
    // ข้อมูลเกี่ยวกับสถานะการ sync
    // ---------------------------------------------------------------------
    var lastSyncStatus: String
        get() = prefs.getString(KEY_LAST_SYNC_STATUS, "ยังไม่ได้ดึงคำศัพท์เพิ่ม (โหมดประหยัด: กดดึงทีละ 20 คำ)")
            ?: "ยังไม่ได้ดึงคำศัพท์เพิ่ม"
        set(value) = prefs.edit().putString(KEY_LAST_SYNC_STATUS, value).apply()

    /**
     * Reads 0 until a sync time has been stored; the unit is whatever the caller writes.
     */
    var lastSyncTimestamp: Long
        get() = prefs.getLong(KEY_LAST_SYNC_TIME, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_SYNC_TIME, value).apply()

    // ---------------------------------------------------------------------
    // ข้อมูลเกี่ยวกับ seeded version
    // ---------------------------------------------------------------------
    var seededVersion: Int
        get() = prefs.getInt(KEY_SEEDED_VERSION, 0)
        set(value) = prefs.edit().putInt(KEY_SEEDED_VERSION, value).apply()

    // ---------------------------------------------------------------------
    // ข้อมูลเกี่ยวกับระดับความยากที่เลือกดึงคำศัพท์
    // ---------------------------------------------------------------------
    var selectedDifficultyLevels: Set<String>
        get() {
            // The set returned by getStringSet must not be modified, so it is copied through
            // filter and toSet, which also drops codes no longer in ALL_CODES.
            val saved = prefs.getStringSet(KEY_SELECTED_LEVELS, null)?.filter {
                it in DifficultyLevel.ALL_CODES
            }?.toSet() ?: emptySet()
            // An empty result (key missing, or every saved code unknown) means all levels are
            // selected, e.g. a saved {"X"} with "X" not in ALL_CODES reads back as the full
            // ALL_CODES set.
            return saved.ifEmpty { DifficultyLevel.ALL_CODES.toSet() }
        }
        set(value) {
            // The same filter runs on write, and an empty or all-invalid input is stored as the
            // full set, so "nothing selected" is never persisted.
            val filtered = value.filter { it in DifficultyLevel.ALL_CODES }.toSet()
            prefs.edit()
                .putStringSet(
                    KEY_SELECTED_LEVELS,
                    filtered.ifEmpty { DifficultyLevel.ALL_CODES.toSet() }
                )
                .apply()
        }

    // ---------------------------------------------------------------------
    // ข้อมูล cursor สำหรับ delta sync
    // ---------------------------------------------------------------------
    var lastSyncedServerTime: String?
        get() = prefs.getString(KEY_LAST_SYNCED_SERVER_TIME, null)
        set(value) = prefs.edit().putString(KEY_LAST_SYNCED_SERVER_TIME, value).apply()

    /**
     * Paired with lastSyncedServerTime; clearDeltaSyncState removes both in one edit.
     */
    var lastSyncedUrl: String?
        get() = prefs.getString(KEY_LAST_SYNCED_URL, null)
        set(value) = prefs.edit().putString(KEY_LAST_SYNCED_URL, value).apply()

    // ---------------------------------------------------------------------
    // ข้อมูลเกี่ยวกับการอัปเดต in-app
    // ---------------------------------------------------------------------
    var lastNotifiedUpdateVersion: Int
        get() = prefs.getInt(KEY_LAST_NOTIFIED_UPDATE_VERSION, 0)
        set(value) = prefs.edit().putInt(KEY_LAST_NOTIFIED_UPDATE_VERSION, value).apply()

    /**
     * The default is repeated after the elvis because getString is typed as returning a nullable
     * String.
     */
    var lastUpdateCheckStatus: String
        get() = prefs.getString(KEY_LAST_UPDATE_STATUS, "ยังไม่เคยตรวจสอบอัปเดต")
            ?: "ยังไม่เคยตรวจสอบอัปเดต"
        set(value) = prefs.edit().putString(KEY_LAST_UPDATE_STATUS, value).apply()

    /** Where the update check reads version.json; no screen edits it. */
    var updateUrl: String
        get() = prefs.getString(KEY_UPDATE_URL, DEFAULT_UPDATE_URL) ?: DEFAULT_UPDATE_URL
        set(value) = prefs.edit().putString(KEY_UPDATE_URL, value.trim()).apply()

    // ---------------------------------------------------------------------
    // จัดการ cursor ปุ่มดึงคำศัพท์
    // ---------------------------------------------------------------------
    fun getBatchCursor(levelsKey: String): Int {
        // Each key is the prefix plus the caller's levelsKey, so every distinct level combination
        // keeps its own position; a combination never seen before starts at 0.
        return prefs.getInt(KEY_BATCH_CURSOR_PREFIX + levelsKey, 0)
    }

    fun setBatchCursor(levelsKey: String, cursor: Int) {
        // Negative cursors are clamped before storing, e.g. -5 is saved as 0.
        prefs.edit().putInt(KEY_BATCH_CURSOR_PREFIX + levelsKey, cursor.coerceAtLeast(0)).apply()
    }

    fun clearAllBatchCursors() {
        val editor = prefs.edit()
        // Cursor keys are built at runtime, so the only way to find them is to scan every stored
        // key for the prefix; all removals go into one editor and land in a single apply.
        prefs.all.keys.filter { it.startsWith(KEY_BATCH_CURSOR_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    /** ล้าง delta cursor และ batch cursor ทั้งหมด */
    fun clearDeltaSyncState() {
        prefs.edit()
            .remove(KEY_LAST_SYNCED_SERVER_TIME)
            .remove(KEY_LAST_SYNCED_URL)
            .apply()
        // This runs as a second, separate apply, so the delta keys and the batch cursors are not
        // removed in one atomic edit.
        clearAllBatchCursors()
    }

    companion object {
        /**
         * Renaming this points the manager at a new, empty file, so every getter falls back to its
         * default.
         */
        private const val PREFS_NAME = "lock_vocab_prefs"

        private const val KEY_SERVER_URL = "server_url"
        private const val KEY_SERVICE_ENABLED = "service_enabled"
        private const val KEY_LAST_SYNC_STATUS = "last_sync_status"
        private const val KEY_LAST_SYNC_TIME = "last_sync_time"
        private const val KEY_SEEDED_VERSION = "seeded_version"
        private const val KEY_SELECTED_LEVELS = "selected_difficulty_levels"
        private const val KEY_LAST_SYNCED_SERVER_TIME = "last_synced_server_time"
        private const val KEY_LAST_SYNCED_URL = "last_synced_url"
        private const val KEY_LAST_NOTIFIED_UPDATE_VERSION = "last_notified_update_version"
        private const val KEY_LAST_UPDATE_STATUS = "last_update_status"
        private const val KEY_UPDATE_URL = "update_url"
        /**
         * No other key may start with this string, because clearAllBatchCursors removes every key
         * that does.
         */
        private const val KEY_BATCH_CURSOR_PREFIX = "batch_cursor_"

        /**
         * Returned by the serverUrl getter when nothing has been saved; saved values are trimmed
         * first.
         */
        const val DEFAULT_SERVER_URL =
            "https://api.vocab-service.example/v1/words"

        const val DEFAULT_UPDATE_URL =
            "https://downloads.vocab-service.example/version.json"
    }
}
