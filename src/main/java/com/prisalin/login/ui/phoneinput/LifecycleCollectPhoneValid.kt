/*
 * Passes each Boolean from the flow to the sheet's phone-validity setter, collecting only while
 * the fragment is at least STARTED and resubscribing after each restart.
 */
package com.prisalin.login.ui.phoneinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollectPhoneValid(
    private val fragment: Fragment,
    private val flow: Flow<Boolean>,
    private val sheet: FragmentPhoneInputBottomSheet
) {
    /**
     * Returns only once the fragment's lifecycle reaches DESTROYED.
     */
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect {
                sheet.accessSetPhoneValid(it)
            }
        }
    }
}
