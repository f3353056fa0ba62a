package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/** Collects the flow each time the fragment reaches the STARTED state. */
suspend fun CollectVisibility(
    fragment: Fragment,
    result: FragmentCreditStepScoringResult,
    flowViewPag: Flow<Boolean>,
) = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // Paused below STARTED, so optionalView changes only while the fragment is started.
    CollectVisibilityBody(result, flowViewPag)
}
