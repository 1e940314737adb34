package com.elteren.lockvocab.data.repository

import com.google.gson.JsonParser
import com.elteren.lockvocab.data.remote.NetworkClient
import com.elteren.lockvocab.domain.DifficultyLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Server-truth query for "how many words does each level hold?" Hits the
 * `/v1/meta` endpoint derived from the given or saved server URL. Returns
 * null when no URL is configured, the URL can't be parsed, or the request
 * or JSON parse fails.
 */
internal suspend fun VocabRepository.fetchCloudMeta(customUrl: String?): Map<String, Int>? = withContext(Dispatchers.IO) {
    // An explicit customUrl, even a blank one, takes precedence over the saved URL; blank then
    // returns null.
    val url = (customUrl ?: prefs.serverUrl).trim()
    if (url.isEmpty()) return@withContext null
    val cleanUrl = NetworkClient.normalizeServerUrl(url)
    val parsedUrl = cleanUrl.toHttpUrlOrNull() ?: return@withContext null
    val metaUrl = parsedUrl.newBuilder().apply {
        // Drops the words endpoint's query string so its filters are not sent to meta.
        query(null)
        val path = parsedUrl.encodedPath
        when {
            // Path rewrites, for example "/v1/words" becomes "/v1/meta", "/api/words" becomes
            // "/v1/meta", "/x/words" becomes "/x/v1/meta", and anything else becomes "/v1/meta".
            path.endsWith("/v1/words") -> encodedPath(path.removeSuffix("/words") + "/meta")
            path.endsWith("/api/words") -> encodedPath(path.removeSuffix("/api/words") + "/v1/meta")
            path.endsWith("/words") -> encodedPath(path.removeSuffix("/words") + "/v1/meta")
            else -> encodedPath("/v1/meta")
        }
    }.build().toString()

    // Lenient parse — only `countsByLevel` is read, other fields are ignored.
    try {
        val api = NetworkClient.getApiServiceFor(metaUrl)
        val elem = JsonParser.parseString(api.fetchWordsRaw(metaUrl).string()).asJsonObject
        // A response without a countsByLevel object counts as a failure, not as an empty map.
        val obj = elem.getAsJsonObject("countsByLevel") ?: return@withContext null
        val out = mutableMapOf<String, Int>()
        for (code in DifficultyLevel.ALL_CODES) {
            val v = obj.get(code)
            // Levels absent or null on the server are left out of the map rather than set to zero;
            // a non-numeric value throws and yields null.
            if (v != null && !v.isJsonNull) out[code] = v.asInt
        }
        out
    } catch (_: Exception) {
        null
    }
}
