/*
 * Flow collector that passes each running flag straight to the activity's service button update.
 */
package com.elteren.lockvocab.ui.main

import kotlinx.coroutines.flow.FlowCollector

internal class ServiceRunningCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(isRunning: Boolean) {
        activity.updateServiceButtonUi(isRunning)
    }
}
