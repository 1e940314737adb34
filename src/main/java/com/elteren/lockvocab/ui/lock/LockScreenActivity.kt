package com.elteren.lockvocab.ui.lock

import android.app.KeyguardManager
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.elteren.lockvocab.R
import com.elteren.lockvocab.databinding.ActivityLockScreenBinding
import com.elteren.lockvocab.tts.TtsManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

/** The quiz shown over the lock screen: one word, four meanings, then the next due word. */
class LockScreenActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLockScreenBinding
    private lateinit var tts: TtsManager
    private val viewModel: LockScreenViewModel by viewModels()
    private var synonymsShownFor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        binding = ActivityLockScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tts = TtsManager(this)

        val choiceButtons = listOf(binding.btnChoice0, binding.btnChoice1, binding.btnChoice2, binding.btnChoice3)
        choiceButtons.forEachIndexed { index, button ->
            button.setOnClickListener { viewModel.onChoiceSelected(index) }
        }
        binding.btnAgain.setOnClickListener { viewModel.onAgainClicked() }
        binding.btnToggleDetails.setOnClickListener { viewModel.toggleDetails() }
        binding.btnToggleSynonyms.setOnClickListener { viewModel.toggleSynonyms() }
        binding.btnSpeakWord.setOnClickListener { viewModel.uiState.value.currentVocab?.let { tts.speak(it.word) } }
        binding.btnSpeakSentence.setOnClickListener {
            viewModel.uiState.value.currentVocab?.let { tts.speak(it.exampleSentence) }
        }
        binding.btnUnlock.setOnClickListener {
            val keyguard = getSystemService(KeyguardManager::class.java)
            if (keyguard.isKeyguardLocked) keyguard.requestDismissKeyguard(this, null)
            finish()
        }

        lifecycleScope.launch {
            viewModel.uiState.collect { render(it, choiceButtons) }
        }
    }

    private fun render(state: LockScreenUiState, choiceButtons: List<MaterialButton>) {
        binding.progressLoading.isVisible = state.isLoading
        val vocab = state.currentVocab
        binding.tvWord.text = vocab?.word.orEmpty()
        binding.tvPhonetic.text = vocab?.phonetic.orEmpty()
        binding.tvBoxBadge.text = vocab?.let {
            getString(R.string.box_level_with_difficulty_format, it.boxLevel, it.difficulty)
        }.orEmpty()
        binding.tvExampleSentence.text = vocab?.exampleSentence.orEmpty()

        choiceButtons.forEachIndexed { index, button ->
            val choice = state.choices.getOrNull(index)
            button.isVisible = choice != null
            button.text = choice?.text.orEmpty()
            button.isEnabled = !state.hasAnsweredCurrentWord && !state.isLoading
            val (bg, fg) = when {
                !state.hasAnsweredCurrentWord || choice == null -> R.color.choice_default_bg to R.color.text_primary
                choice.isCorrect -> R.color.choice_correct_bg to R.color.choice_correct_text
                index == state.selectedChoiceIndex -> R.color.choice_wrong_bg to R.color.choice_wrong_text
                else -> R.color.choice_default_bg to R.color.text_primary
            }
            button.backgroundTintList = ColorStateList.valueOf(getColor(bg))
            button.setTextColor(getColor(fg))
        }
        binding.btnAgain.isEnabled = !state.hasAnsweredCurrentWord && !state.isLoading && vocab != null

        binding.tvFeedbackBanner.isVisible = state.feedbackBanner != null
        binding.tvFeedbackBanner.text = state.feedbackBanner.orEmpty()
        binding.tvFeedbackBanner.setBackgroundColor(getColor(if (state.feedbackIsError) R.color.again_bg else R.color.got_it_bg))
        binding.tvFeedbackBanner.setTextColor(getColor(if (state.feedbackIsError) R.color.again_text else R.color.got_it_text))

        binding.layoutDetailsContainer.isVisible = state.isDetailsVisible
        binding.btnToggleDetails.setText(if (state.isDetailsVisible) R.string.btn_hide_details else R.string.btn_show_details)
        binding.layoutSynonymsContainer.isVisible = state.isSynonymsVisible
        binding.btnToggleSynonyms.setText(if (state.isSynonymsVisible) R.string.btn_hide_synonyms else R.string.btn_show_synonyms)

        if (vocab?.id != synonymsShownFor) {
            synonymsShownFor = vocab?.id
            binding.chipGroupSynonyms.removeAllViews()
            vocab?.synonyms.orEmpty().forEach { synonym ->
                binding.chipGroupSynonyms.addView(Chip(this).apply {
                    text = synonym
                    setOnClickListener { tts.speak(synonym) }
                })
            }
        }
        val hasSynonyms = vocab?.synonyms.orEmpty().isNotEmpty()
        binding.chipGroupSynonyms.isVisible = hasSynonyms
        binding.tvNoSynonyms.isVisible = !hasSynonyms
    }

    override fun onDestroy() {
        tts.shutdown()
        super.onDestroy()
    }
}
