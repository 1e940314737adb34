/*
 * Tests MainActivity's dashboard against a MockWebServer dispatcher that serves level counts, word
 * batches and a version file. The tests cover per-level counts, chip and preset selection stored
 * through PrefsManager, URL saving and syncing, per-level downloads, and update checks that notify
 * once per version. They also cover the permission buttons, the service toggle and the
 * test-lock-screen launch. Results are read back from the binding, from prefs, from the server's
 * request count, or from Robolectric's queues of started activities and services.
 */
package com.elteren.lockvocab.ui.main

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.elteren.lockvocab.AppTest
import com.elteren.lockvocab.R
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.service.ScreenMonitorService
import com.elteren.lockvocab.ui.lock.LockScreenActivity
import com.elteren.lockvocab.word
import com.elteren.lockvocab.wordsPayload
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    /**
     * Assigned in setUp before each test, after the activity classes are available.
     */
    private lateinit var prefs: PrefsManager

    /** The vocab server: meta counts, and the words of the asked levels. */
    private val vocabServer = object : Dispatcher() {
        // Routes by path. A words request for exactly the A2 level gets two A2 words with null as
        // the first argument. Any other levels query gets two B1 words with 20. Unknown paths get
        // 404, which the failed update test relies on.
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl!!
            return when (url.encodedPath) {
                "/v1/meta" -> json("""{"countsByLevel": {"A2": 3, "B1": 26}}""")
                "/v1/words" -> if (url.queryParameter("levels") == "A2") {
                    json(wordsPayload(null, word(601, "One", "A2"), word(602, "Two", "A2")))
                } else {
                    json(wordsPayload(20, word(501, "Alpha"), word(502, "Beta")))
                }
                "/version.json" -> json(
                    """{"versionCode": 6, "versionName": "1.4.0", "downloadUrl": "${server.url("/app.apk")}", "releaseNotes": "ใหม่"}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @Before
    fun setUp() {
        prefs = PrefsManager(app)
        prefs.serverUrl = wordsUrl
        // The update URL is pointed at the same server, so update checks reach this dispatcher's
        // version file.
        prefs.updateUrl = server.url("/version.json").toString()
        // Setting a dispatcher means every test here is answered by path, not by queued responses.
        server.dispatcher = vocabServer
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun `the screen shows total, due and selected-level counts`() {
        val activity = launch()
        // The total of 5 comes from the seeded starter words; "1 / 26" is the local B1 count over
        // the meta count.
        waitUntil { activity.binding.tvTotalCount.text == "5" && activity.binding.tvCountB1.text == "1 / 26" }
        assertEquals("5", activity.binding.tvDueCount.text)
        assertEquals(activity.getString(R.string.filtered_summary_format, 5, 5), activity.binding.tvFilteredSummary.text)
        // The meta reply has no C1 key, so the cloud side shows a question mark.
        assertEquals("1 / ?", activity.binding.tvCountC1.text) // no cloud count for C1
    }

    @Test
    fun `chips and presets change the stored selection and the summary`() {
        val activity = launch()
        with(activity.binding) {
            btnPresetHard.performClick()
            waitUntil { tvFilteredSummary.text == activity.getString(R.string.filtered_summary_format, 2, 2) }
            assertEquals(setOf("C1", "C2"), prefs.selectedDifficultyLevels)
            // levelChips values are compared in A1 through C2 order, and only the two hard levels
            // are checked.
            assertEquals(listOf(false, false, false, false, true, true), activity.levelChips.values.map { it.isChecked })

            chipC1.performClick()
            // C2 is the only level left selected at this point, so clicking it leaves it checked
            // and stored.
            chipC2.performClick() // the last level cannot be cleared
            waitUntil { tvFilteredSummary.text == activity.getString(R.string.filtered_summary_format, 1, 1) }
            assertTrue(chipC2.isChecked)
            assertEquals(setOf("C2"), prefs.selectedDifficultyLevels)

            btnPresetEasy.performClick()
            assertEquals(setOf("A1", "A2"), prefs.selectedDifficultyLevels)
            btnPresetMedium.performClick()
            assertEquals(setOf("B1", "B2"), prefs.selectedDifficultyLevels)
            btnPresetAll.performClick()
            waitUntil { tvFilteredSummary.text == activity.getString(R.string.filtered_summary_format, 5, 5) }
            assertTrue(activity.levelChips.values.all { it.isChecked })
        }
    }

    @Test
    fun `save normalises the URL and sync now fetches one batch`() {
        val activity = launch()
        with(activity.binding) {
            assertEquals(wordsUrl, etServerUrl.text.toString())
            val bare = wordsUrl.removePrefix("http://")
            etServerUrl.setText(bare)
            btnSaveUrl.performClick()
            assertEquals(wordsUrl, etServerUrl.text.toString())
            assertEquals(wordsUrl, prefs.serverUrl)

            btnPresetMedium.performClick()
            btnSyncNow.performClick()
            // B1,B2 takes the dispatcher's default branch: two words are added, so the total goes
            // from 5 to 7 and local B1 goes from 1 to 3.
            waitUntil { tvSyncStatus.text.startsWith("ดึงชุดย่อย 2 คำ [B1,B2]") && tvTotalCount.text == "7" }
            waitUntil { tvCountB1.text == "3 / 26" }
            assertTrue(btnSyncNow.isEnabled)
            assertEquals(activity.getColor(R.color.text_secondary), tvSyncStatus.currentTextColor)
            // The cursor is stored under the selected levels joined by a comma and equals the 20
            // from the payload.
            assertEquals(20, prefs.getBatchCursor("B1,B2"))
        }
    }

    @Test
    fun `a changed server URL clears the cursors and an unchanged one keeps them`() {
        val activity = launch()
        prefs.setBatchCursor("B1", 40)
        // Saving the unchanged URL keeps the stored cursor at 40.
        activity.binding.btnSaveUrl.performClick()
        assertEquals(40, prefs.getBatchCursor("B1"))
        activity.binding.etServerUrl.setText(server.url("/api/words").toString())
        // A different path counts as a changed URL, so the cursor resets to 0.
        activity.binding.btnSaveUrl.performClick()
        assertEquals(0, prefs.getBatchCursor("B1"))
    }

    @Test
    fun `a bad URL shows its error text in the error colour`() {
        val activity = launch()
        with(activity.binding) {
            etServerUrl.setText("http://")
            btnSyncNow.performClick()
            waitUntil { tvSyncStatus.text == "รูปแบบ URL ไม่ถูกต้อง: http://" }
            assertEquals(activity.getColor(R.color.status_error), tvSyncStatus.currentTextColor)
        }
    }

    @Test
    fun `a download button fetches its level and shows local over cloud`() {
        val activity = launch()
        with(activity.binding) {
            // No seeded word is A2, so local starts at 0 against the cloud count of 3.
            waitUntil { tvCountA2.text == "0 / 3" }
            btnDownloadA2.performClick()
            // Waiting for the button to be enabled again means the download has finished.
            waitUntil { tvCountA2.text == "2 / 3" && btnDownloadA2.isEnabled }
            assertEquals(activity.getString(R.string.btn_download_offline), btnDownloadA2.text)
            assertTrue(tvSyncStatus.text.startsWith("โหลดออฟไลน์ระดับ A2 สำเร็จ 2 คำ"))
        }
    }

    @Test
    fun `the update check shows the panel, notifies once and its button opens the link`() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val activity = launch()
        with(activity.binding) {
            btnCheckUpdate.performClick()
            waitUntil { layoutUpdateAvailable.visibility == View.VISIBLE && btnCheckUpdate.isEnabled }
            // The version file's versionName, versionCode and releaseNotes fill the panel.
            assertEquals("เวอร์ชันใหม่ v1.4.0 (Build 6)\nใหม่", tvUpdateReleaseNotes.text.toString())
            assertTrue(tvUpdateStatus.text.startsWith("พบเวอร์ชันใหม่ v1.4.0"))
            assertEquals(1, notifications.size())
            // Storing version 6 as notified is what stops the second check from notifying again.
            assertEquals(6, prefs.lastNotifiedUpdateVersion)

            app.getSystemService(NotificationManager::class.java).cancelAll()
            btnCheckUpdate.performClick()
            // Waiting for a third request means the second check has reached the server.
            waitUntil { server.requestCount >= 3 && btnCheckUpdate.isEnabled }
            // All notifications were cancelled first, so a count of 0 shows the repeat check
            // posted none for the same version.
            assertEquals(0, notifications.size())

            btnDownloadUpdate.performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The download button opens the version file's downloadUrl with ACTION_VIEW.
            assertEquals(server.url("/app.apk").toString(), opened.dataString)
        }
    }

    @Test
    fun `a failed update check says so and shows no panel`() {
        // This path falls to the dispatcher's 404 branch.
        prefs.updateUrl = server.url("/missing.json").toString()
        val activity = launch()
        with(activity.binding) {
            btnCheckUpdate.performClick()
            waitUntil { tvUpdateStatus.text.startsWith("เช็กอัปเดตไม่สำเร็จ") && btnCheckUpdate.isEnabled }
            assertEquals(View.GONE, layoutUpdateAvailable.visibility)
        }
    }

    @Test
    fun `grant buttons open their settings screens`() {
        val activity = launch()
        val shadow = shadowOf(activity)
        with(activity.binding) {
            assertTrue(tvOverlayStatus.text.endsWith(activity.getString(R.string.permission_required)))
            listOf(btnGrantOverlay, btnGrantNotification, btnGrantBattery).forEach { it.performClick() }
        }
        val actions = List(3) { shadow.nextStartedActivity.action }.reversed() // the newest comes first
        assertEquals(
            listOf(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            ),
            actions
        )
    }

    @Test
    fun `the service button starts and stops the lock screen service`() {
        val activity = launch()
        with(activity.binding) {
            waitUntil { btnToggleService.text == activity.getString(R.string.btn_start_service) }
            btnToggleService.performClick()
            assertEquals(
                ComponentName(app, ScreenMonitorService::class.java),
                shadowOf(app).nextStartedService.component
            )
            assertTrue(prefs.isServiceEnabled)

            // The service is created by hand, since Robolectric's startService only records the
            // intent; creating it is what moves the badge to running.
            val service = Robolectric.buildService(ScreenMonitorService::class.java).create()
            waitUntil { tvServiceStatusBadge.text == activity.getString(R.string.status_service_running) }
            btnToggleService.performClick()
            assertEquals(ComponentName(app, ScreenMonitorService::class.java), shadowOf(app).nextStoppedService.component)
            assertFalse(prefs.isServiceEnabled)
            // Destroying the service is what moves the badge back to stopped; stopService alone
            // only records the intent.
            service.destroy()
            waitUntil { tvServiceStatusBadge.text == activity.getString(R.string.status_service_stopped) }
        }
    }

    @Test
    fun `test lock screen opens the lock screen`() {
        val activity = launch()
        activity.binding.btnTestLockScreen.performClick()
        assertEquals(
            ComponentName(app, LockScreenActivity::class.java),
            shadowOf(activity).nextStartedActivity.component
        )
    }
}
