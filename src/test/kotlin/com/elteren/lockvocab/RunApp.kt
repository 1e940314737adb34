package com.elteren.lockvocab

import android.view.View
import android.widget.TextView
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.databinding.ActivityLockScreenBinding
import com.elteren.lockvocab.ui.lock.LockScreenActivity
import com.elteren.lockvocab.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: starts the app in Robolectric against a running vocab server (README: "Run the app"),
 * uses the main screen as a person would and prints what it shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp : AppTest() {
    @Test
    fun run() {
        val base = System.getProperty("lockvocab.server", "http://localhost:8787").trimEnd('/')
        PrefsManager(app).updateUrl = "$base/version.json"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        with(main.binding) {
            etServerUrl.setText("$base/v1/words")
            btnSaveUrl.performClick()
            btnSyncNow.performClick()
            waitUntil { btnSyncNow.isEnabled && !tvSyncStatus.text.startsWith("กำลัง") }
            btnCheckUpdate.performClick()
            waitUntil { btnCheckUpdate.isEnabled && tvCountB1.text.contains(Regex("/ \\d")) }
            println("== Main screen ==")
            show(tvAppVersionBadge, tvTotalCount, tvDueCount, tvFilteredSummary, tvSyncStatus)
            main.levelCountViews.forEach { (code, view) -> println("$code: ${view.text}") }
            show(tvCurrentVersion, tvUpdateStatus, tvUpdateReleaseNotes, tvOverlayStatus, tvNotificationStatus, tvBatteryStatus)
            btnTestLockScreen.performClick()
        }
        val started = shadowOf(main).nextStartedActivity
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, started).setup().get()
        val quiz = ActivityLockScreenBinding.bind(lock.findViewById<View>(R.id.rootContainer))
        waitUntil { quiz.tvWord.text.isNotEmpty() }
        println("== Lock screen ==")
        show(quiz.tvBoxBadge, quiz.tvWord, quiz.tvPhonetic, quiz.btnChoice0, quiz.btnChoice1, quiz.btnChoice2, quiz.btnChoice3)
    }

    private fun show(vararg views: TextView) = views.forEach {
        if (it.visibility == View.VISIBLE) println("${app.resources.getResourceEntryName(it.id)}: ${it.text}")
    }
}
