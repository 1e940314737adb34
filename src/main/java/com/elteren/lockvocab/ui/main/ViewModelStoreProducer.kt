/*
 * Returns the activity's view model store each time it is invoked, for use as a store producer.
 */
package com.elteren.lockvocab.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
