/*
 * CollectVisibility calls this for each STARTED cycle, and each Boolean reaches
 * VisibilityCollector, which toggles the optional view.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import kotlinx.coroutines.flow.Flow

@Suppress("RedundantSuspendModifier")
suspend fun CollectVisibilityBody(
    result: FragmentCreditStepScoringResult,
    flowViewPag: Flow<Boolean>,
) {
    flowViewPag.collect(VisibilityCollector(result))
}
