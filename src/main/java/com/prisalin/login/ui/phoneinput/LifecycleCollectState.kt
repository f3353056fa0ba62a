/*
 * Runs collectState5 on the state flow with the sheet while the fragment is at least STARTED,
 * cancelling it on stop and running it again on restart.
 */
package com.prisalin.login.ui.phoneinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollectState(
    private val fragment: Fragment,
    private val flow: Flow<PhoneInputState>,
    private val sheet: FragmentPhoneInputBottomSheet
) {
    /**
     * Returns only after the fragment is destroyed.
     */
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectState5(sheet)
        }
    }
}
