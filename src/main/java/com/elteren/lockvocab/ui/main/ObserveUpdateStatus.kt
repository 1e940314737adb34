/*
 * Collects the view model's update state and renders each value onto the update widgets.
 */
package com.elteren.lockvocab.ui.main

internal suspend fun MainActivity.observeUpdateStatus() {
    viewModel.updateState.collect(UpdateStateCollector(this))
}
