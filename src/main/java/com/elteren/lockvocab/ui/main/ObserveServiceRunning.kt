/*
 * Collects the service's running flag and hands each value to the service button update.
 */
package com.elteren.lockvocab.ui.main

import com.elteren.lockvocab.service.ScreenMonitorService

internal suspend fun MainActivity.observeServiceRunning() {
    ScreenMonitorService.isRunning().collect(ServiceRunningCollector(this))
}
