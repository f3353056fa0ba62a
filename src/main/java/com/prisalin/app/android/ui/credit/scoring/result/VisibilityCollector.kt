/*
 * Shows the binding's optional view for true and sets it GONE for false, so it takes no layout
 * space while hidden.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class VisibilityCollector(
    private val result: FragmentCreditStepScoringResult,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        result.binding.optionalView.visibility = if (value) View.VISIBLE else View.GONE
    }
}
