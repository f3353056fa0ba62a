/*
 * Collects the flow into the sheet only while the fragment is STARTED, cancelling on stop and
 * starting a fresh collection on each restart.
 */
package com.prisalin.login.ui.phoneinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollectBoolean(
    private val fragment: Fragment,
    private val flow: Flow<Any?>,
    private val sheet: FragmentPhoneInputBottomSheet,
) {
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CollectBoolean(flow, sheet).run()
        }
    }
}
