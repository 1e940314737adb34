/*
 * Drives ScreenMonitorService through its whole life under Robolectric. With the enabled flag set,
 * a started service must post a foreground notification with a single stop action. It must open
 * LockScreenActivity on both screen-off and screen-on broadcasts. When its own stop intent comes
 * back, it must stop itself and clear the stored flag. isRunning is read after start and again
 * after destroy.
 */
package com.elteren.lockvocab.service

import android.content.ComponentName
import android.content.Intent
import com.elteren.lockvocab.AppTest
import com.elteren.lockvocab.R
import com.elteren.lockvocab.data.prefs.PrefsManager
import com.elteren.lockvocab.ui.lock.LockScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenMonitorServiceTest : AppTest() {
    @Test
    fun `the running service notifies, opens the lock screen on screen off and stops from its action`() {
        PrefsManager(app).isServiceEnabled = true
        val controller = Robolectric.buildService(ScreenMonitorService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        assertTrue(ScreenMonitorService.isRunning().value)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.notification_monitoring_active), shadowOf(notification).contentText)
        assertEquals(app.getString(R.string.action_stop_service), notification.actions.single().title)

        for (action in listOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON)) {
            app.sendBroadcast(Intent(action))
            // The condition is already true, so this only passes through waitUntil once before the
            // started activity is read.
            waitUntil { true }
            // nextStartedActivity removes the intent it returns, so each pass checks the launch
            // caused by its own broadcast.
            assertEquals(ComponentName(app, LockScreenActivity::class.java), shadowOf(app).nextStartedActivity.component)
        }

        // The stop action's saved intent is handed straight to onStartCommand with a new start id,
        // as a tap on the action would deliver it.
        shadowOf(notification.actions.single().actionIntent).savedIntent.let { service.onStartCommand(it, 0, 2) }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(PrefsManager(app).isServiceEnabled)
        // isRunning is checked only after destroy has run the service's teardown.
        controller.destroy()
        assertFalse(ScreenMonitorService.isRunning().value)
    }
}
