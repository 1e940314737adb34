package com.elteren.lockvocab.data.repository

import com.elteren.lockvocab.AppTest
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.word
import com.elteren.lockvocab.wordsPayload
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VocabRepositoryTest : AppTest() {
    private lateinit var repo: VocabRepository
    private lateinit var prefs: PrefsManager

    @Before
    fun setUp() = runBlocking {
        repo = VocabRepository(app)
        prefs = PrefsManager(app)
        prefs.serverUrl = wordsUrl
        repo.ensureSeeded()
    }

    private fun cursors() = List(server.requestCount) { server.takeRequest().requestUrl!!.queryParameter("cursor") }

    @Test
    fun `the starter words are seeded once`() = runBlocking {
        repo.ensureSeeded()
        assertEquals(listOf(1, 2, 3, 14, 101), repo.dao.observeAllVocab().first().map { it.id }.sorted())
    }

    @Test
    fun `the next word is the next due word of the selected levels`() = runBlocking {
        repo.selectedDifficultyLevels = setOf("B1", "B2")
        server.enqueue(json(wordsPayload(null))) // under four words in the levels: one batch is asked for
        val first = repo.getNextWordToDisplay()!!
        assertEquals("B1,B2", server.takeRequest().requestUrl!!.queryParameter("levels"))
        assertTrue(first.id in setOf(1, 14))
        repo.markGotIt(first)
        server.enqueue(json(wordsPayload(null)))
        assertEquals(setOf(1, 14).minus(first.id).single(), repo.getNextWordToDisplay()!!.id)
    }

    @Test
    fun `a batch follows the cursor and wraps around`() = runBlocking {
        server.enqueue(json(wordsPayload(20, word(501, "Alpha"))))
        server.enqueue(json(wordsPayload(null))) // cursor 20 ran past the end
        server.enqueue(json(wordsPayload(null, word(501, "Alpha"), word(502, "Beta"))))
        server.enqueue(json(wordsPayload(null, word(502, "Beta"))))

        assertEquals(SyncResult.Success(1), repo.fetchBatch20(levels = listOf("B1")))
        assertEquals(SyncResult.Success(2), repo.fetchBatch20(levels = listOf("B1")))
        assertTrue(prefs.lastSyncStatus, prefs.lastSyncStatus.startsWith("ดึงชุดย่อย 2 คำ [B1] (ครบชุดแล้ว จะวนรอบใหม่)"))
        repo.syncFromServer()
        assertEquals(listOf("0", "20", "0", "0"), cursors())
        assertEquals(7, repo.dao.getTotalCount())
    }

    @Test
    fun `inactive words are removed and matched words keep their review progress`() = runBlocking {
        val progressed = repo.markGotIt(repo.dao.getById(14)!!)
        server.enqueue(
            json(wordsPayload(null, word(900, "COLLABORATE", meaning = "ร่วมมือ"), word(2, "Meticulous", active = false)))
        )

        assertEquals(SyncResult.Success(1, 1), repo.fetchBatch20(levels = listOf("B1")))
        val kept = repo.dao.getById(14)!!
        assertEquals("ร่วมมือ", kept.meaning)
        assertEquals(2, kept.boxLevel)
        assertEquals(progressed.nextReviewTime, kept.nextReviewTime)
        assertNull(repo.dao.getById(900))
        assertNull(repo.dao.getById(2))
    }

    @Test
    fun `offline download fetches every page of one level`() = runBlocking {
        server.enqueue(json(wordsPayload(500, word(601, "One", "A2"))))
        server.enqueue(json(wordsPayload(null, word(602, "Two", "A2"))))

        assertEquals(SyncResult.Success(2), repo.downloadLevelOffline("a2"))
        val requests = List(2) { server.takeRequest().requestUrl!! }
        assertEquals(listOf("A2", "A2"), requests.map { it.queryParameter("levels") })
        assertEquals(listOf("500", "500"), requests.map { it.queryParameter("limit") })
        assertEquals(listOf("0", "500"), requests.map { it.queryParameter("cursor") })
        assertTrue(prefs.lastSyncStatus.startsWith("โหลดออฟไลน์ระดับ A2 สำเร็จ 2 คำ"))
        assertEquals(2, repo.observeLocalCountsByLevel().first()["A2"])
    }

    @Test
    fun `offline download stops after twenty pages`() = runBlocking {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val cursor = request.requestUrl!!.queryParameter("cursor")!!.toInt()
                return json(wordsPayload(cursor + 500, word(2000 + cursor / 500, "Word${cursor / 500}", "C1")))
            }
        }
        assertEquals(SyncResult.Success(20), repo.downloadLevelOffline("C1"))
        assertEquals(20, server.requestCount)
    }

    @Test
    fun `cloud counts come from the meta path beside the words path`() = runBlocking {
        server.enqueue(json("""{"countsByLevel": {"A1": 3, "B1": 26, "C2": null, "ZZ": 9}}"""))
        assertEquals(mapOf("A1" to 3, "B1" to 26), repo.fetchCloudMeta("$wordsUrl?levels=B1&cursor=20"))
        assertEquals("/v1/meta", server.takeRequest().path)

        for ((path, metaPath) in listOf("/api/words" to "/v1/meta", "/x/words" to "/x/v1/meta", "/x" to "/v1/meta")) {
            server.enqueue(json("""{"countsByLevel": {}}"""))
            repo.fetchCloudMeta(server.url(path).toString())
            assertEquals(metaPath, server.takeRequest().path)
        }
        server.enqueue(json("""{"total": 5}"""))
        assertNull(repo.fetchCloudMeta(null))
        server.enqueue(MockResponse().setResponseCode(500))
        assertNull(repo.fetchCloudMeta(null))
        assertNull(repo.fetchCloudMeta(" "))
    }

    @Test
    fun `payloads may be a bare array or carry the words under data or items`() = runBlocking {
        server.enqueue(json("[${word(701, "Bare")}]"))
        server.enqueue(json("""{"data": [${word(702, "Data")}], "nextCursor": 40}"""))
        server.enqueue(json("""{"items": [${word(703, "Items")}]}"""))
        server.enqueue(json("""{"words": [${word(704, "Words")}], "data": [], "items": []}"""))
        repeat(4) { repo.fetchBatch20(levels = listOf("B1")) }

        assertEquals(listOf("0", "0", "40", "0"), cursors())
        assertEquals(listOf("Bare", "Data", "Items", "Words"), listOf(701, 702, 703, 704).map { repo.dao.getById(it)?.word })
    }

    @Test
    fun `failed syncs give their Thai error texts`() = runBlocking {
        server.enqueue(json("""{"nextCursor": 20}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val texts = listOf(
            repo.fetchBatch20(),
            repo.fetchBatch20(),
            repo.fetchBatch20(customUrl = "http://"),
            repo.fetchBatch20(customUrl = "  "),
        ).map { (it as SyncResult.Failure).reason }
        assertEquals(
            listOf(
                "รูปแบบ JSON ไม่ถูกต้อง: ไม่พบ JSON Array ในฟิลด์ words/data/items",
                "Server ตอบกลับ Error HTTP 500",
                "รูปแบบ URL ไม่ถูกต้อง: http://",
                "กรุณากรอก Server URL ก่อนดึงคำศัพท์",
            ),
            texts
        )
        assertEquals(texts.last(), prefs.lastSyncStatus)

        val closedUrl = wordsUrl
        server.shutdown()
        val refused = repo.downloadLevelOffline("B1", closedUrl) as SyncResult.Failure
        assertEquals("เชื่อมต่อ Server ไม่ได้: ยังไม่ได้เปิด API Server ที่ปลายทางนี้ หรือถูก Firewall บล็อก", refused.reason)
    }

    @Test
    fun `levels are cleaned before they key the cursor and the request`() = runBlocking {
        server.enqueue(json(wordsPayload(20, word(801, "Clean"))))
        repo.fetchBatch20(levels = listOf(" b2", "a1", "ZZ", "B2"))
        assertEquals("A1,B2", server.takeRequest().requestUrl!!.queryParameter("levels"))
        assertEquals(20, prefs.getBatchCursor("A1,B2"))

        server.enqueue(json(wordsPayload(null)))
        repo.fetchBatch20(levels = listOf("ZZ"))
        assertEquals("A1,A2,B1,B2,C1,C2", server.takeRequest().requestUrl!!.queryParameter("levels"))
    }

    @Test
    fun `stored synonyms are capped at eight with blanks dropped`() = runBlocking {
        val synonyms = (listOf(" ", "") + (1..10).map { "syn$it" }).joinToString(",") { "\"$it\"" }
        server.enqueue(json(wordsPayload(null, """{"id": 950, "word": " Capped ", "synonyms": [$synonyms]}""")))
        repo.fetchBatch20(levels = listOf("B1"))

        val stored = repo.dao.getById(950)!!
        assertEquals("Capped", stored.word)
        assertEquals((1..8).map { "syn$it" }, stored.synonyms)
        assertEquals("B1" to 3, stored.difficulty to stored.difficultyRank)
    }
}
