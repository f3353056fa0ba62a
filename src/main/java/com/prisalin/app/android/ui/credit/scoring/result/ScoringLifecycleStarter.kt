/*
 * Collects the error flow through ScoringCollectAction whenever the fragment reaches STARTED,
 * cancels the collection when it stops, and suspends until the lifecycle is destroyed.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class ScoringLifecycleStarter(private val fragment: Fragment,
                                       private val flow: Flow<Throwable?>,
                                       private val result: FragmentCreditStepScoringResult) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ScoringCollectAction(flow, result)()
        }
    }
}
