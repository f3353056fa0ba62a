/*
 * Animates the binding's scoring-result root constraint layout with whatever ra() returns.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import viewextensions.animate

fun FragmentCreditStepScoringResult.showScoringResultRoot() {
    binding.constraintCreditScoringResultRoot.animate(ra())
}
