/*
 * Exercises LockScreenActivity against a seeded database and the mock words server. Each test
 * launches the screen and waits until a word is loaded. It then reads that word back from the DAO
 * by its shown text, so banners, box levels, details and spoken text can be checked against the
 * stored row. The tests cover right and wrong answers, the again button, the detail and synonym
 * panels, text-to-speech and the unlock button.
 */
package com.elteren.lockvocab.ui.lock

import android.app.KeyguardManager
import android.speech.tts.TextToSpeech
import android.view.View
import com.elteren.lockvocab.AppTest
import com.elteren.lockvocab.R
import com.elteren.lockvocab.data.local.AppDatabase
import com.elteren.lockvocab.data.local.VocabEntity
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.data.repository.VocabRepository
import com.elteren.lockvocab.wordsPayload
import com.google.android.material.chip.Chip
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest : AppTest() {
    /**
     * This is a getter, so the DAO is fetched through AppDatabase.getInstance on each use.
     */
    private val dao get() = AppDatabase.getInstance(app).vocabDao()

    @Before
    fun setUp() {
        // The server URL is pointed at the test server before seeding, so any fetch the screen
        // makes reaches the mock.
        PrefsManager(app).serverUrl = wordsUrl
        runBlocking { VocabRepository(app).ensureSeeded() }
    }

    private fun launch(): LockScreenActivity {
        val activity = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        // Loading counts as done only when a word is shown and the progress bar is gone; the
        // choices and badge are read after this.
        waitUntil { activity.binding().tvWord.text.isNotEmpty() && activity.binding().progressLoading.visibility == View.GONE }
        return activity
    }

    /**
     * Binds over the activity's existing root view, so reads and clicks reach the live widgets.
     */
    private fun LockScreenActivity.binding() =
        com.elteren.lockvocab.databinding.ActivityLockScreenBinding.bind(findViewById<View>(R.id.rootContainer))

    private fun shownWord(activity: LockScreenActivity) =
        runBlocking { dao.getByWordIgnoreCase(activity.binding().tvWord.text.toString())!! }

    private fun answer(activity: LockScreenActivity, correct: Boolean) {
        val meaning = shownWord(activity).meaning
        val b = activity.binding()
        // Picks the first button whose text equals the meaning when correct is true, or the first
        // that differs when false.
        listOf(b.btnChoice0, b.btnChoice1, b.btnChoice2, b.btnChoice3).first { (it.text == meaning) == correct }.performClick()
    }

    @Test
    fun `a right answer moves the word up a box, shows the banner, then the next word comes`() {
        val activity = launch()
        val word = shownWord(activity)
        val b = activity.binding()
        assertEquals(4, listOf(b.btnChoice0, b.btnChoice1, b.btnChoice2, b.btnChoice3).map { it.text }.distinct().size)
        // A freshly seeded word starts in box 1, shown together with its difficulty.
        assertEquals(activity.getString(R.string.box_level_with_difficulty_format, 1, word.difficulty), b.tvBoxBadge.text)

        answer(activity, correct = true)
        waitUntil { b.tvFeedbackBanner.visibility == View.VISIBLE }
        // Box 1 to 2 matches SpacedRepetition.onGotIt(1), which gives box 2 and a one-day
        // interval.
        assertEquals("ตอบถูก! '${word.word}' → Box 2 (จำได้แล้ว • ทบทวนอีก 1 วัน)", b.tvFeedbackBanner.text)
        assertEquals(activity.getColor(R.color.got_it_text), b.tvFeedbackBanner.currentTextColor)
        assertEquals(2, runBlocking { dao.getById(word.id)!!.boxLevel })
        // After the banner the next word replaces this one, and the choice buttons are enabled
        // again.
        waitUntil { b.tvWord.text != word.word }
        assertTrue(b.btnChoice0.isEnabled)
    }

    @Test
    fun `a wrong answer sends the word to box one and shows the error banner`() {
        val activity = launch()
        val word = shownWord(activity)
        // The word is moved to box 4 first, so the drop to box 1 shows in both the banner and the
        // row.
        runBlocking { dao.updateReviewProgress(word.id, 4, 0L) }
        answer(activity, correct = false)
        val b = activity.binding()
        waitUntil { b.tvFeedbackBanner.visibility == View.VISIBLE }
        assertEquals("ยังไม่ถูก! '${word.word}' → Box 1 (ทบทวนอีก 10 นาที)", b.tvFeedbackBanner.text)
        assertEquals(activity.getColor(R.color.again_text), b.tvFeedbackBanner.currentTextColor)
        assertEquals(1, runBlocking { dao.getById(word.id)!!.boxLevel })
        waitUntil { b.tvWord.text != word.word }
    }

    @Test
    fun `again records the word and moves on`() {
        val activity = launch()
        val word = shownWord(activity)
        activity.binding().btnAgain.performClick()
        waitUntil { activity.binding().tvWord.text != word.word }
        // The banner is read after the next word has appeared, so its text stays through the
        // change of word.
        assertEquals("บันทึก '${word.word}' → Box 1 (ทบทวนอีก 10 นาที)", activity.binding().tvFeedbackBanner.text)
        // The again button schedules the word ahead of now, matching onAgain's 10-minute step.
        assertTrue(runBlocking { dao.getById(word.id)!!.nextReviewTime } > System.currentTimeMillis())
    }

    @Test
    fun `details and synonyms toggle, and a word without synonyms says so`() {
        val activity = launch()
        val b = activity.binding()
        assertEquals(View.GONE, b.layoutDetailsContainer.visibility)
        b.btnToggleDetails.performClick()
        waitUntil { b.layoutDetailsContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.btn_hide_details), b.btnToggleDetails.text)
        assertEquals(shownWord(activity).exampleSentence, b.tvExampleSentence.text)

        b.btnToggleSynonyms.performClick()
        waitUntil { b.layoutSynonymsContainer.visibility == View.VISIBLE }
        // Expects eight synonym chips for the word shown first.
        assertEquals(8, b.chipGroupSynonyms.childCount)
        assertEquals(View.GONE, b.tvNoSynonyms.visibility)

        // Stores a word with an empty synonym list and selects only A2; the test expects this word
        // to be the one shown.
        runBlocking { dao.upsert(VocabEntity(700, "Bare", "/b/", "เปล่า", "Bare walls.", emptyList(), "A2")) }
        PrefsManager(app).selectedDifficultyLevels = setOf("A2")
        // Queues a words response with no words for any fetch the second launch makes.
        server.enqueue(json(wordsPayload(null)))
        val bare = launch()
        assertEquals("Bare", bare.binding().tvWord.text)
        assertEquals(View.VISIBLE, bare.binding().tvNoSynonyms.visibility)
        assertEquals(View.GONE, bare.binding().chipGroupSynonyms.visibility)
    }

    @Test
    fun `the word, its sentence and a tapped synonym are spoken`() {
        // The US locale is made available so the speech engine's setup can succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        val activity = launch()
        val word = shownWord(activity)
        val b = activity.binding()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS) // the engine reports ready

        b.btnSpeakWord.performClick()
        assertEquals(word.word, tts.lastSpokenText)
        b.btnSpeakSentence.performClick()
        assertEquals(word.exampleSentence, tts.lastSpokenText)
        (b.chipGroupSynonyms.getChildAt(2) as Chip).performClick()
        assertEquals(word.synonyms[2], tts.lastSpokenText)
    }

    @Test
    fun `unlock closes the lock screen, locked or not`() {
        for (locked in listOf(true, false)) {
            // The keyguard state is set before each launch; unlock must finish the activity in
            // both cases.
            shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(locked)
            val activity = launch()
            activity.binding().btnUnlock.performClick()
            assertTrue("locked=$locked", activity.isFinishing)
        }
    }
}
