/*
 * Feeds the flow to a TabStringEmitter, delivering error messages to the tab only while the
 * fragment is at least STARTED.
 */
package com.prisalin.card_management.ui.tab

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class TabStringLifecycleCollector(
    private val fragment: Fragment,
    private val flow: Flow<*>,
    private val tab: FragmentCardManagementTab
) {
    suspend fun collect() {
        // Collection is cancelled below STARTED and restarted on return, and the call suspends
        // until the fragment is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(TabStringEmitter(tab))
        }
    }
}
