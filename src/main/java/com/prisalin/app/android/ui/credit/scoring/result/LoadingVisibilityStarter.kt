/*
 * Runs the loading-flag collection inside repeatOnLifecycle(STARTED) of the given fragment.
 * Collection restarts on each entry to STARTED and is cancelled when the fragment falls below that
 * state.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class LoadingVisibilityStarter(private val fragment: Fragment,
                                        private val flow: Flow<Boolean>,
                                        private val result: FragmentCreditStepScoringResult) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LoadingVisibilityAction(flow, result)()
        }
    }
}
