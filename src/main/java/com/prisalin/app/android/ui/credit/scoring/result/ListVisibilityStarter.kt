/*
 * Runs the message-list collection inside repeatOnLifecycle(STARTED) of the given fragment.
 * Collection restarts each time the fragment reaches STARTED and is cancelled when it falls below
 * that state.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class ListVisibilityStarter(private val fragment: Fragment,
                                     private val flow: Flow<List<String>?>,
                                     private val result: FragmentCreditStepScoringResult) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ListVisibilityAction(flow, result)()
        }
    }
}
