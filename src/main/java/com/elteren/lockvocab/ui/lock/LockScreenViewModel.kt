/*
 * Runs a lock-screen vocabulary quiz: it fetches the next word from VocabRepository, builds a
 * shuffled list of the correct meaning plus up to three distractors, and publishes everything
 * through one StateFlow. Picking a choice records the result with markGotIt or markAgain, shows a
 * banner, waits, then loads the next word and passes the answered word's id as excludeId. The
 * shared transitionJob holds that delayed step, and each entry point cancels it before starting
 * new work. Checks on isLoading and hasAnsweredCurrentWord stop further answers while a word is
 * being scored or replaced.
 */
package com.elteren.lockvocab.ui.lock

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elteren.lockvocab.data.local.VocabEntity
import com.elteren.lockvocab.data.repository.VocabRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LockScreenViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = VocabRepository(application)

    private val _uiState = MutableStateFlow(LockScreenUiState())
    val uiState: StateFlow<LockScreenUiState> = _uiState.asStateFlow()

    /**
     * Only onChoiceSelected assigns this; loadNextWord, onChoiceSelected and onAgainClicked cancel
     * it first.
     */
    private var transitionJob: Job? = null

    init {
        // Loads the first word as soon as the view model is created.
        loadNextWord()
    }

    /**
     * The banner arguments carry the previous answer's feedback into the new state, because the
     * update below replaces the whole state.
     */
    fun loadNextWord(excludeId: Int? = null, bannerMessage: String? = null, bannerIsError: Boolean = false) {
        transitionJob?.cancel()
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val vocab = repository.getNextWordToDisplay(excludeId)
            // With no word, choices stay empty, so onChoiceSelected's getOrNull finds nothing and
            // ignores taps.
            val choices = if (vocab != null) buildChoicesFor(vocab) else emptyList()
            // Replaces the whole state so per-word flags start fresh for the new word
            _uiState.update {
                LockScreenUiState(
                    isLoading = false,
                    currentVocab = vocab,
                    choices = choices,
                    selectedChoiceIndex = null,
                    hasAnsweredCurrentWord = false,
                    isDetailsVisible = false,
                    isSynonymsVisible = false,
                    feedbackBanner = bannerMessage,
                    feedbackIsError = bannerIsError
                )
            }
        }
    }

    /**
     * Builds a shuffled quiz list: the correct meaning for [vocab] plus up to 3 distractor meanings.
     */
    private suspend fun buildChoicesFor(vocab: VocabEntity): List<QuizChoice> {
        // Six are requested so that three may still remain after trimming and dropping blanks,
        // duplicates and the correct meaning; for example, ["a ", "a", ""] leaves only "a".
        val distractors = repository.getDistractorMeanings(excludeId = vocab.id, limit = 6)
            .map { it.trim() }
            .filter { it.isNotEmpty() && it != vocab.meaning.trim() }
            .distinct()
            .take(3)
            .toMutableList()

        // Fill up to 3 distractors with generic fallbacks if there are not enough distractor meanings
        val fallbacks = listOf("ชั่วคราว ไม่จีรังยั่งยืน", "ตรงไปตรงมา เปิดเผย จริงใจ", "ขยันหมั่นเพียร เอาใจใส่")
        // Fallbacks are added in order until there are three distractors, skipping any that equal
        // the meaning or are already present.
        for (fallback in fallbacks) {
            if (distractors.size >= 3) break
            if (fallback != vocab.meaning.trim() && fallback !in distractors) distractors.add(fallback)
        }

        // The result holds one to four choices, and exactly one of them is marked correct.
        val list = mutableListOf(QuizChoice(vocab.meaning, isCorrect = true))
        distractors.take(3).forEach { list.add(QuizChoice(it, isCorrect = false)) }
        return list.shuffled()
    }

    fun toggleDetails() = _uiState.update { it.copy(isDetailsVisible = !it.isDetailsVisible) }
    fun toggleSynonyms() = _uiState.update { it.copy(isSynonymsVisible = !it.isSynonymsVisible) }

    fun onChoiceSelected(index: Int) {
        val state = _uiState.value
        // A word that is already answered or still loading cannot be scored a second time.
        if (state.isLoading || state.hasAnsweredCurrentWord) return
        val word = state.currentVocab ?: return
        val chosen = state.choices.getOrNull(index) ?: return

        transitionJob?.cancel()
        // The state is set before the launch, so a second tap is rejected by the check above.
        _uiState.update { it.copy(selectedChoiceIndex = index, hasAnsweredCurrentWord = true) }
        transitionJob = viewModelScope.launch {
            if (chosen.isCorrect) {
                val update = repository.markGotIt(word)
                val message = "ตอบถูก! '${word.word}' → Box ${update.newBoxLevel} (จำได้แล้ว • ทบทวนอีก ${update.intervalLabelThai})"
                _uiState.update { it.copy(feedbackBanner = message, feedbackIsError = false) }
                // A correct answer stays on screen for 850 ms and a wrong one for 1450 ms before
                // the next word loads.
                delay(850)
                loadNextWord(excludeId = word.id, bannerMessage = message, bannerIsError = false)
            } else {
                val update = repository.markAgain(word)
                val message = "ยังไม่ถูก! '${word.word}' → Box ${update.newBoxLevel} (ทบทวนอีก ${update.intervalLabelThai})"
                _uiState.update { it.copy(feedbackBanner = message, feedbackIsError = true) }
                delay(1450)
                loadNextWord(excludeId = word.id, bannerMessage = message, bannerIsError = true)
            }
        }
    }

    fun onAgainClicked() {
        val state = _uiState.value
        if (state.isLoading || state.hasAnsweredCurrentWord) return
        val word = state.currentVocab ?: return

        transitionJob?.cancel()
        // isLoading blocks further taps until loadNextWord replaces the state. This job is not
        // stored in transitionJob.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val update = repository.markAgain(word)
            val message = "บันทึก '${word.word}' → Box ${update.newBoxLevel} (ทบทวนอีก ${update.intervalLabelThai})"
            loadNextWord(excludeId = word.id, bannerMessage = message, bannerIsError = true)
        }
    }
}
