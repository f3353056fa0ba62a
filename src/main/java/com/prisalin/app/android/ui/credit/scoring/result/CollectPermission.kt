package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.Flow

/** Collects the flow each time the fragment reaches the STARTED state. */
suspend fun CollectPermission(
    fragment: Fragment,
    result: FragmentCreditStepScoringResult,
    flowPermission: Flow<Event<Boolean>>,
) = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // Collection restarts on every return to STARTED, so any value the flow replays arrives again.
    CollectPermissionBody(result, flowPermission)
}
