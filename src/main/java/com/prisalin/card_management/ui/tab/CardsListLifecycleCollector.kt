/*
 * Feeds the flow to a CardsListCollector for the tab, but only while the fragment is at least
 * STARTED.
 */
package com.prisalin.card_management.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class CardsListLifecycleCollector(
    private val fragment: Fragment,
    private val flow: Flow<*>,
    private val tab: FragmentCardManagementTab
) {
    suspend fun collect() {
        // Cancels collection below STARTED and restarts it with a fresh collector, returning only
        // once the fragment is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(CardsListCollector(tab))
        }
    }
}
