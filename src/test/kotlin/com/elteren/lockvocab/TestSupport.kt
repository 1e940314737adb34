package com.elteren.lockvocab

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomDatabase
import androidx.work.impl.WorkManagerImpl
import com.elteren.lockvocab.data.local.AppDatabase
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base for the Robolectric tests. The app keeps its database and WorkManager in statics that outlive
 * one test's Application, so each test ends by dropping them; each test gets its own mock server.
 */
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val server = MockWebServer()
    val wordsUrl: String get() = server.url("/v1/words").toString()

    @Before
    fun startServer() = server.start()

    @After
    fun dropSingletons() {
        server.shutdown()
        (staticField(AppDatabase::class.java, "INSTANCE").get(null) as RoomDatabase?)?.close()
        for ((owner, name) in listOf(
            AppDatabase::class.java to "INSTANCE",
            WorkManagerImpl::class.java to "sDelegatedInstance",
            WorkManagerImpl::class.java to "sDefaultInstance",
            ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance", // holds the first Application
        )) staticField(owner, name).set(null, null)
    }

    private fun staticField(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

    fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /**
     * Runs the main looper, its clock 20 ms further each round, until [condition] holds; background
     * work gets real time in between.
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}

/** A words payload the way the vocab server sends it. */
fun wordsPayload(nextCursor: Int?, vararg words: String) =
    """{"words": [${words.joinToString(",")}], "nextCursor": $nextCursor, "serverTime": "2026-12-01T00:00:00Z"}"""

fun word(id: Int, word: String, level: String = "B1", active: Boolean = true, meaning: String = "ความหมาย $word") =
    """{"id": $id, "word": "$word", "phonetic": "/x/", "meaning": "$meaning", "exampleSentence": "A $word.",
       "synonyms": ["s1"], "difficulty": "$level", "isActive": $active}"""
