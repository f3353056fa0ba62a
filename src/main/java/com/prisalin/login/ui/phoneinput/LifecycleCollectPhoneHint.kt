/*
 * Passes each Boolean from the flow to the sheet's phone-hint starter, collecting only while the
 * fragment is at least STARTED and resuming collection after each restart.
 */
package com.prisalin.login.ui.phoneinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollectPhoneHint(
    private val fragment: Fragment,
    private val flow: Flow<Boolean>,
    private val sheet: FragmentPhoneInputBottomSheet
) {
    /**
     * Suspends until the fragment is destroyed, so the caller's coroutine stays busy that long.
     */
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect {
                sheet.accessStartPhoneHint(it)
            }
        }
    }
}
