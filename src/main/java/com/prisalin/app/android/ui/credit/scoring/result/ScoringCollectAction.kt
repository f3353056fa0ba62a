/*
 * Passes each nullable Throwable from the flow to a ScoringResultCollector for the result
 * fragment. invoke suspends until collection ends.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import kotlinx.coroutines.flow.Flow

internal class ScoringCollectAction(private val flow: Flow<Throwable?>,
                                    private val result: FragmentCreditStepScoringResult) {
    suspend operator fun invoke() {
        flow.collect(ScoringResultCollector(result))
    }
}
