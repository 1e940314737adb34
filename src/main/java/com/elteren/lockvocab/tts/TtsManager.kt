/*
 * Speaks text aloud through Android TextToSpeech, which starts up asynchronously and reports back
 * through onInit on this object. Text requested before the engine is ready is held and spoken once
 * US English loads.
 */
package com.elteren.lockvocab.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

class TtsManager(
    context: Context,
    private val onReadyChanged: ((Boolean) -> Unit)? = null
) : TextToSpeech.OnInitListener {
    private var tts: TextToSpeech? = TextToSpeech(context.applicationContext, this)
    private var isReady: Boolean = false
    private var pendingText: String? = null

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val engine = tts ?: return
            val result = engine.setLanguage(Locale.US)
            // The manager counts as ready only if US English is usable; a missing-data or
            // unsupported result leaves speak() holding text instead of speaking it.
            isReady = result != TextToSpeech.LANG_MISSING_DATA &&
                result != TextToSpeech.LANG_NOT_SUPPORTED
            if (isReady) {
                engine.setSpeechRate(0.95f)
                engine.setPitch(1.0f)
                pendingText?.let {
                    pendingText = null
                    speak(it)
                }
            }
            onReadyChanged?.invoke(isReady)
        } else {
            isReady = false
            onReadyChanged?.invoke(false)
        }
    }

    fun speak(text: String) {
        val clean = text.trim()
        if (clean.isEmpty()) return
        if (!isReady) {
            // Only the latest request is kept, so any earlier pending text is overwritten.
            pendingText = clean
            return
        }
        // QUEUE_FLUSH drops anything still being spoken, so only the newest text plays.
        tts?.speak(clean, TextToSpeech.QUEUE_FLUSH, null, "lockvocab_${System.currentTimeMillis()}")
    }

    fun stop() {
        tts?.stop()
    }

    fun shutdown() {
        pendingText = null
        isReady = false
        tts?.stop()
        tts?.shutdown()
        // After this, stop() does nothing and speak() only stores pending text.
        tts = null
    }
}
