/*
 * Passes each referral string from the flow to the sheet, collecting only while the fragment is at
 * least STARTED and starting a fresh collection after each stop.
 */
package com.prisalin.login.ui.phoneinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollectReferral(
    private val fragment: Fragment,
    private val flow: Flow<String>,
    private val sheet: FragmentPhoneInputBottomSheet
) {
    /**
     * Suspends until the fragment is destroyed, so run it in its own coroutine.
     */
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect {
                sheet.accessSetReferral(it)
            }
        }
    }
}
