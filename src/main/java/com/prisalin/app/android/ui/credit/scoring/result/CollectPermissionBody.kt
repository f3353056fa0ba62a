/*
 * CollectPermission calls this inside repeatOnLifecycle(STARTED), so collection stops below
 * STARTED and restarts, feeding each event to PermissionCollector.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.Flow

@Suppress("RedundantSuspendModifier")
suspend fun CollectPermissionBody(
    result: FragmentCreditStepScoringResult,
    flowPermission: Flow<Event<Boolean>>,
) {
    flowPermission.collect(PermissionCollector(result))
}
