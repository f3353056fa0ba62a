/*
 * Maps each emitted Boolean onto four button views in the result screen's binding: true shows all
 * four, and false sets them GONE so they take no layout space.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class ButtonsVisibilityCollector(
    private val result: FragmentCreditStepScoringResult,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        result.binding.primaryView.visibility = if (value) View.VISIBLE else View.GONE
        result.binding.secondaryView.visibility = if (value) View.VISIBLE else View.GONE
        result.binding.tertiaryView.visibility = if (value) View.VISIBLE else View.GONE
        // The negated test gives the same mapping as the three lines above.
        result.binding.quaternaryView.visibility = if (!value) View.GONE else View.VISIBLE
    }
}
