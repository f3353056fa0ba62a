/*
 * Collects a loading flag and sets the scoring result fragment's views from it. True shows the
 * loading container and hides the content and bottom containers. False only hides the loading
 * container.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingVisibilityAction(private val flow: Flow<Boolean>,
                                       private val result: FragmentCreditStepScoringResult) {
    suspend operator fun invoke() {
        flow.collect(
                LoadingVisibilityCollector(
                        result
                )
        )
    }

    class LoadingVisibilityCollector(
            private val result: FragmentCreditStepScoringResult
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            result.binding.layoutLoading.containerLoading.visibility = if (value) View.VISIBLE else View.GONE
            // A false value does not make the content or bottom containers visible again.
            if (value) {
                result.binding.containerContent.visibility = View.GONE
            }
            if (value)
                result.binding.containerBottom.visibility = View.GONE


        }

    }
}
