/*
 * Collects the Boolean flow into ButtonsVisibilityCollector, suspending until the flow completes
 * or the caller is cancelled.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import kotlinx.coroutines.flow.Flow

@Suppress("RedundantSuspendModifier")
suspend fun CollectButtonsBody(
    result: FragmentCreditStepScoringResult,
    flowButtons: Flow<Boolean>,
) {
    flowButtons.collect(ButtonsVisibilityCollector(result))
}
