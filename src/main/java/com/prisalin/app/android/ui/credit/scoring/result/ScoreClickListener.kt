/*
 * On a score frame tap, sends the view model the score spectrum and score of one fixed report.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.view.View
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain

class ScoreClickListener(
    private val result: FragmentCreditStepScoringResult,
    private val domain: ResponseCreditStepScoringReportDomain
) :
    View.OnClickListener {

    /**
     * Uses the report captured at construction, not the view model's latest one.
     */
    override fun onClick(view: View) {
        result.getViewModel()
            .showScoreSpectrum(domain.summary.spectrum, domain.summary.score)
    }
}
