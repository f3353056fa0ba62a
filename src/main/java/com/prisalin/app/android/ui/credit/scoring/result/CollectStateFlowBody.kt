/*
 * CollectStateFlow calls this for each STARTED cycle, and it forwards every value of the untyped
 * flow to CollectStateFlow4Collector.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import kotlinx.coroutines.flow.Flow

@Suppress("RedundantSuspendModifier")
suspend fun CollectStateFlowBody(
    result: FragmentCreditStepScoringResult,
    flowState: Flow<*>,
) {
    flowState.collect(CollectStateFlow4Collector(result))
}
