/*
 * Feeds the flow to a TabBooleanEmitter, which drives the tab's loading state, only while the
 * fragment is at least STARTED.
 */
package com.prisalin.card_management.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class TabBooleanLifecycleCollector(
    private val fragment: Fragment,
    private val flow: Flow<*>,
    private val tab: FragmentCardManagementTab
) {
    suspend fun collect() {
        // Each restart uses a new emitter, and the call suspends until the fragment is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(TabBooleanEmitter(tab))
        }
    }
}
