package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/** Collects the flow each time the fragment reaches the STARTED state. */
suspend fun CollectStateFlow(
    fragment: Fragment,
    result: FragmentCreditStepScoringResult,
    flowState: Flow<*>,
) = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // Cancelled whenever the fragment drops below STARTED, then rerun with a fresh collector.
    CollectStateFlowBody(result, flowState)
}
