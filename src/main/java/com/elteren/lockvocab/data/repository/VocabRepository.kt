/*
 * Keeps a local vocabulary database in step with a remote word server and picks words and
 * wrong-answer meanings for quiz display. Reads go through the DAO from AppDatabase, while
 * PrefsManager holds the selected difficulty levels, server URL, a paging cursor per level set and
 * the last sync status. Both fetch paths first seed the starter list when the table is empty, then
 * build a URL with levels, limit and cursor query parameters, parse either a bare JSON array or an
 * object that wraps one, and apply the items as upserts and deletions. Apart from cancellation,
 * network and parse errors become a status string in preferences and a SyncResult.Failure instead
 * of a thrown exception.
 */
package com.elteren.lockvocab.data.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.elteren.lockvocab.data.local.AppDatabase
import com.elteren.lockvocab.data.local.SeedData
import com.elteren.lockvocab.data.local.VocabEntity
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.data.remote.NetworkClient
import com.elteren.lockvocab.data.remote.VocabApiDto
import com.elteren.lockvocab.data.remote.VocabApiService
import com.elteren.lockvocab.domain.DifficultyLevel
import com.elteren.lockvocab.domain.SpacedRepetition
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException

class VocabRepository(context: Context) {

    private val appContext = context.applicationContext
    internal val dao = AppDatabase.getInstance(appContext).vocabDao()
    internal val prefs = PrefsManager(appContext)
    /**
     * Guards ensureSeeded so two concurrent callers cannot both see an empty table and both insert
     * the starter words.
     */
    private val seedMutex = Mutex()
    private val gson = Gson()
    /**
     * Target type handed to gson.fromJson when the payload is deserialised as a list of
     * VocabApiDto.
     */
    private val listType: Type = VocabRepositoryListType().type

    fun observeTotalCount(): Flow<Int> = dao.observeTotalCount()

    fun observeDueCount(): Flow<Int> = dao.observeDueCount(System.currentTimeMillis())

    /**
     * An empty selection counts as every level, so the count never queries an empty level list.
     */
    fun observeFilteredTotalCount(levels: List<String>): Flow<Int> {
        val safeLevels = levels.ifEmpty { DifficultyLevel.ALL_CODES }
        return dao.observeCountByLevels(safeLevels)
    }

    fun observeFilteredDueCount(levels: List<String>): Flow<Int> {
        val safeLevels = levels.ifEmpty { DifficultyLevel.ALL_CODES }
        // The due cutoff is the time of this call and stays fixed for the life of the returned
        // flow.
        return dao.observeDueCountByLevels(System.currentTimeMillis(), safeLevels)
    }

    fun observeLocalCountsByLevel(): Flow<Map<String, Int>> {
        return LocalCountsByLevelFlow(dao.observeCountsByLevel())
    }

    fun observeAllVocab(): Flow<List<VocabEntity>> = dao.observeAllVocab()

    var selectedDifficultyLevels: Set<String>
        get() = prefs.selectedDifficultyLevels
        set(levels) {
            prefs.selectedDifficultyLevels = levels
        }

    /**
     * Seeds only when the whole table is empty, not when just the selected levels are, and records
     * the seed version alongside.
     */
    suspend fun ensureSeeded() = withContext(Dispatchers.IO) {
        seedMutex.withLock {
            val total = dao.getTotalCount()
            if (total == 0) {
                dao.insertMissingSeeds(SeedData.getStarterVocab())
                prefs.seededVersion = SeedData.SEED_VERSION
            }
        }
    }

    /**
     * Picks a word for display, topping up from the server when the selected levels hold fewer
     * than 4 words; a failed top-up is ignored and local words are used.
     */
    suspend fun getNextWordToDisplay(excludeId: Int? = null): VocabEntity? = withContext(Dispatchers.IO) {
        ensureSeeded()
        val now = System.currentTimeMillis()
        val selectedLevels = prefs.selectedDifficultyLevels.toList().ifEmpty {
            DifficultyLevel.ALL_CODES
        }
        val filteredCount = dao.getCountByLevels(selectedLevels)
        if (filteredCount < 4) {
            try {
                fetchBatch20(levels = selectedLevels)
            } catch (e: Exception) {
            }
        }
        // Counts every word, not just the selected levels, and lets a sole remaining word be shown
        // again even when it is the excluded one.
        val totalCount = dao.getTotalCount()

        val due = dao.getNextDueVocabByLevels(now, selectedLevels)
        // Returns the earliest due word unless it is the one just shown; e.g. excludeId 5, due.id
        // 5 and totalCount 3 moves on to a random pick.
        if (due != null && (excludeId == null || due.id != excludeId || totalCount <= 1)) {
            return@withContext due
        }
        val anyRandom = dao.getRandomVocabByLevels(selectedLevels)
        if (anyRandom != null && (excludeId == null || anyRandom.id != excludeId || totalCount <= 1)) {
            return@withContext anyRandom
        }
        val fallback = dao.getRandomVocab()
        // Reached when both picks matched excludeId or were null; prefers the due word, then the
        // random one, then any word from all levels.
        due ?: anyRandom ?: fallback
    }

    /**
     * Draws meanings from the selected levels first and only falls back to all levels when fewer
     * than 3 came back.
     */
    suspend fun getDistractorMeanings(excludeId: Int, limit: Int = 6): List<String> = withContext(Dispatchers.IO) {
        val selectedLevels = prefs.selectedDifficultyLevels.toList().ifEmpty { DifficultyLevel.ALL_CODES }
        val distractors = dao.getRandomDistractorMeaningsByLevels(excludeId, selectedLevels, limit).toMutableList()
        if (distractors.size < 3) {
            val extras = dao.getRandomDistractorMeanings(excludeId, limit)
            for (meaning in extras) {
                // Skips meanings already taken and stops at limit; e.g. limit 6 with 2 found adds
                // unique extras until there are 6.
                if (meaning !in distractors) {
                    distractors.add(meaning)
                }
                if (distractors.size >= limit) break
            }
        }
        distractors
    }

    suspend fun markAgain(vocab: VocabEntity): SpacedRepetition.ReviewUpdate = withContext(Dispatchers.IO) {
        val update = SpacedRepetition.onAgain()
        dao.updateReviewProgress(vocab.id, update.newBoxLevel, update.nextReviewTime)
        update
    }

    suspend fun markGotIt(vocab: VocabEntity): SpacedRepetition.ReviewUpdate = withContext(Dispatchers.IO) {
        // The next box is computed from the box level carried by the passed entity, not re-read
        // from the database.
        val update = SpacedRepetition.onGotIt(vocab.boxLevel)
        dao.updateReviewProgress(vocab.id, update.newBoxLevel, update.nextReviewTime)
        update
    }

    suspend fun syncFromServer(customUrl: String? = null, forceFullSync: Boolean = false): SyncResult {
        return fetchBatch20(customUrl)
    }

    suspend fun fetchBatch20(customUrl: String? = null, levels: List<String>? = null): SyncResult =
        withContext(Dispatchers.IO) {
        ensureSeeded()
        val rawUrl = (customUrl ?: prefs.serverUrl).trim()
        if (rawUrl.isEmpty()) {
            val msg = "กรุณากรอก Server URL ก่อนดึงคำศัพท์"
            prefs.lastSyncStatus = msg
            return@withContext SyncResult.Failure(msg)
        }

        val normalizedUrl = NetworkClient.normalizeServerUrl(rawUrl)
        val isLocal = NetworkClient.isLocalNetworkUrl(normalizedUrl)
        val apiService = NetworkClient.getApiServiceFor(normalizedUrl)
        val baseHttpUrl = normalizedUrl.toHttpUrlOrNull()

        if (baseHttpUrl == null) {
            val msg = "รูปแบบ URL ไม่ถูกต้อง: $normalizedUrl"
            prefs.lastSyncStatus = msg
            return@withContext SyncResult.Failure(msg)
        }

        // Normalises levels so the same set always gives the same cursor key: trimmed, uppercased,
        // unknown codes dropped, duplicates removed and sorted, with all codes used when nothing
        // valid remains.
        val targetLevels = (levels ?: prefs.selectedDifficultyLevels.toList())
            .map { it.trim().uppercase() }
            .filter { it in DifficultyLevel.ALL_CODES }
            .distinct()
            .sorted()
            .ifEmpty { DifficultyLevel.ALL_CODES }
        val levelKey = targetLevels.joinToString(",")

        try {
            // The cursor is stored per level key, so each level combination pages through the
            // server independently.
            var currentCursor = prefs.getBatchCursor(levelKey)
            var parsed = fetchSinglePage(
                apiService = apiService,
                baseHttpUrl = baseHttpUrl,
                levelsCsv = levelKey,
                limit = BATCH_SIZE,
                cursor = currentCursor
            )
            // Stored cursor ran past the end: start again from the first page.
            if (parsed.items.isEmpty() && currentCursor > 0) {
                currentCursor = 0
                parsed = fetchSinglePage(
                    apiService = apiService,
                    baseHttpUrl = baseHttpUrl,
                    levelsCsv = levelKey,
                    limit = BATCH_SIZE,
                    cursor = currentCursor
                )
            }

            // The cursor is passed as the synthetic id base, so fallback ids from different pages
            // start at different floors.
            val (upserted, deactivated) = applyParsedItems(parsed.items, currentCursor)
            // Saved only after the items are written, so a failed request leaves the cursor
            // unchanged; a missing nextCursor stores 0 and the next call starts from the first
            // page.
            prefs.setBatchCursor(levelKey, parsed.nextCursor ?: 0)
            prefs.lastSyncedUrl = normalizedUrl

            val now = System.currentTimeMillis()
            val timeStr = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(now))
            prefs.lastSyncTimestamp = now
            val wrapNote = if (parsed.nextCursor == null) " (ครบชุดแล้ว จะวนรอบใหม่)" else ""
            val msg = "ดึงชุดย่อย $upserted คำ [$levelKey]$wrapNote เวลา $timeStr"
            prefs.lastSyncStatus = msg
            SyncResult.Success(upserted, deactivated)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = formatSyncError(e, isLocal)
            prefs.lastSyncStatus = msg
            SyncResult.Failure(msg)
        }
    }

    suspend fun downloadLevelOffline(levelCode: String, customUrl: String? = null): SyncResult =
        withContext(Dispatchers.IO) {
        ensureSeeded()
        // Normalised through DifficultyLevel.fromCode, so the request carries that code rather
        // than the raw argument.
        val normalizedLevel = DifficultyLevel.fromCode(levelCode).code
        val rawUrl = (customUrl ?: prefs.serverUrl).trim()
        if (rawUrl.isEmpty()) {
            val msg = "กรุณากรอก Server URL ก่อนดาวน์โหลดออฟไลน์"
            prefs.lastSyncStatus = msg
            return@withContext SyncResult.Failure(msg)
        }

        val normalizedUrl = NetworkClient.normalizeServerUrl(rawUrl)
        val isLocal = NetworkClient.isLocalNetworkUrl(normalizedUrl)
        val apiService = NetworkClient.getApiServiceFor(normalizedUrl)
        val baseHttpUrl = normalizedUrl.toHttpUrlOrNull()
        if (baseHttpUrl == null) {
            val msg = "รูปแบบ URL ไม่ถูกต้อง: $normalizedUrl"
            prefs.lastSyncStatus = msg
            return@withContext SyncResult.Failure(msg)
        }

        var cursor = 0
        var pages = 0
        var totalUpserted = 0
        var totalDeactivated = 0
        try {
            while (true) {
                val parsed = fetchSinglePage(
                    apiService = apiService,
                    baseHttpUrl = baseHttpUrl,
                    levelsCsv = normalizedLevel,
                    limit = OFFLINE_PAGE_SIZE,
                    cursor = cursor
                )
                // Synthetic id bases step by 1000 per page here, unlike fetchBatch20, which uses
                // its cursor.
                val (upserted, deactivated) = applyParsedItems(parsed.items, pages * 1000)
                totalUpserted += upserted
                totalDeactivated += deactivated
                // A missing nextCursor ends the loop; the 20-page cap limits one download to 20 ×
                // 500 = 10000 items.
                cursor = parsed.nextCursor ?: 0
                pages += 1
                if (parsed.nextCursor == null || pages >= 20) break
            }

            val now = System.currentTimeMillis()
            val timeStr = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(now))
            prefs.lastSyncTimestamp = now
            prefs.lastSyncedUrl = normalizedUrl
            prefs.lastSyncStatus = "โหลดออฟไลน์ระดับ $normalizedLevel สำเร็จ $totalUpserted คำ (เวลา $timeStr)"
            SyncResult.Success(totalUpserted, totalDeactivated)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = formatSyncError(e, isLocal)
            prefs.lastSyncStatus = msg
            SyncResult.Failure(msg)
        }
    }

    private suspend fun fetchSinglePage(
        apiService: VocabApiService,
        baseHttpUrl: HttpUrl,
        levelsCsv: String,
        limit: Int,
        cursor: Int
    ): ParsedPayload {
        // setQueryParameter replaces any levels, limit or cursor already in the base URL rather
        // than appending duplicates.
        val url = baseHttpUrl.newBuilder()
            .setQueryParameter("levels", levelsCsv)
            .setQueryParameter("limit", limit.toString())
            .setQueryParameter("cursor", cursor.toString())
            .build()
            .toString()

        val rawJson = apiService.fetchWordsRaw(url).string()
        return parseVocabPayload(rawJson)
    }

    /**
     * Returns the count from the DAO upsert and the number of ids queued for deletion, not the
     * number of rows actually removed.
     */
    private suspend fun applyParsedItems(items: List<VocabApiDto>, syntheticBase: Int): Pair<Int, Int> {
        val inserts = mutableListOf<VocabEntity>()
        val deleteIds = mutableListOf<Int>()
        items.forEachIndexed { index, dto ->
            if (dto.isActive == false) {
                val id = dto.id
                if (id != null && id > 0) {
                    deleteIds.add(id)
                }
            } else {
                // Fallback id derived from the word, kept above the per-page synthetic range.
                val wordKey = dto.word.orEmpty().lowercase()
                // Raises the word's hash to at least syntheticBase + 10000 + index; e.g. base 40,
                // index 2 and a hash of 7000 give 10042, while a larger hash is kept. toEntity may
                // still return null, and such items are skipped.
                val syntheticId = kotlin.math.abs(wordKey.hashCode()).coerceAtLeast(syntheticBase + 10000 + index)
                dto.toEntity(syntheticId)?.let { inserts.add(it) }
            }
        }

        val upserted = if (inserts.isNotEmpty()) {
            dao.upsertPreservingProgress(inserts)
        } else {
            0
        }
        if (deleteIds.isNotEmpty()) {
            // Deletes in chunks of 200 ids per DAO call, so 450 ids take three calls.
            deleteIds.chunked(200).forEach { chunk ->
                dao.deleteByIds(chunk)
            }
        }
        return upserted to deleteIds.size
    }

    private data class ParsedPayload(
        val items: List<VocabApiDto>,
        val nextCursor: Int?,
        val serverTime: String?
    )

    private fun parseVocabPayload(rawJson: String): ParsedPayload {
        val root = JsonParser.parseString(rawJson)
        /**
         * A bare array carries no cursor, so callers treat it as the last page.
         */
        if (root.isJsonArray) {
            val items = gson.fromJson<List<VocabApiDto>>(root, listType)
            return ParsedPayload(items = items, nextCursor = null, serverTime = null)
        }
        if (!root.isJsonObject) {
            throw JsonSyntaxException("ข้อมูลไม่ใช่ JSON Array หรือ Object")
        }

        val obj = root.asJsonObject
        /**
         * Takes the first of words, data or items that is present; obj.get returns null only when
         * the key is absent.
         */
        val wordsArray = obj.get("words") ?: obj.get("data") ?: obj.get("items")
            ?: throw JsonSyntaxException("ไม่พบ JSON Array ในฟิลด์ words/data/items")
        val items = gson.fromJson<List<VocabApiDto>>(wordsArray, listType)
        /**
         * A JSON null nextCursor counts as no further page.
         */
        val nextCursor = obj.get("nextCursor")?.takeIf { !it.isJsonNull }?.asInt
        val serverTime = obj.get("serverTime")?.takeIf { !it.isJsonNull }?.asString
        return ParsedPayload(items = items, nextCursor = nextCursor, serverTime = serverTime)
    }

    private fun formatSyncError(e: Exception, isLocal: Boolean): String {
        // Each exception type maps to its own user-facing status message, with the timeout text
        // chosen by whether the URL is on the local network.
        return when (e) {
            is SocketTimeoutException -> {
                if (isLocal) "หมดเวลาเชื่อมต่อ Local (2 วินาที): ตรวจสอบว่าแท็บเล็ตและคอมฯ อยู่ Wi-Fi เดียวกัน และเปิด Server / Firewall แล้ว"
                else "หมดเวลาเชื่อมต่อ Cloud API (8 วินาที): ตรวจสอบสัญญาณอินเทอร์เน็ตหรือ URL ของ Cloud Worker"
            }
            is ConnectException -> {
                "เชื่อมต่อ Server ไม่ได้: ยังไม่ได้เปิด API Server ที่ปลายทางนี้ หรือถูก Firewall บล็อก"
            }
            is UnknownHostException -> {
                "ไม่พบ Address/Host นี้: ตรวจสอบ URL หรือการเชื่อมต่ออินเทอร์เน็ต"
            }
            is SSLException -> {
                "เชื่อมต่อ HTTPS ไม่สำเร็จ: ตรวจสอบใบรับรอง SSL ของ Cloud URL"
            }
            is HttpException -> {
                "Server ตอบกลับ Error HTTP ${e.code()}"
            }
            is JsonSyntaxException -> {
                "รูปแบบ JSON ไม่ถูกต้อง: ${e.localizedMessage ?: "กรุณาตรวจสอบโครงสร้าง JSON"}"
            }
            else -> "ดึงข้อมูลไม่สำเร็จ: ${e.localizedMessage ?: e.javaClass.simpleName}"
        }
    }

    companion object {
        /**
         * Page size for the incremental fetch used by getNextWordToDisplay and syncFromServer.
         */
        const val BATCH_SIZE = 20
        /**
         * Page size for downloadLevelOffline, whose loop stops after 20 pages.
         */
        private const val OFFLINE_PAGE_SIZE = 500
    }
}
