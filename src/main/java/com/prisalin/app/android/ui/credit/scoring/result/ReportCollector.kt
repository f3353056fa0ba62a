/*
 * Renders each scoring report emitted by the view model into the result fragment's views and list
 * adapters. Every emission, null included, makes the content layout visible. A non-null report
 * sets the score frame from the spectrum, colors the score texts from the color the frame reports
 * back, fills the score and personal, loan and cheque lists, and sets the notes. setScores must
 * come before the color lines because they read scoreColor from the frame.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.View
import at.parseColorString
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain
import kotlinx.coroutines.flow.FlowCollector
import ps.ChequeItem
import scores.ScoreAdapter
import ps.LoanItem
import ps.PersonalInfoItem
import scoring.ScoreSpectrumItem

class ReportCollector(private val result: FragmentCreditStepScoringResult) :
    FlowCollector<ResponseCreditStepScoringReportDomain?> {

    /**
     * A null value only reveals the content layout and leaves whatever an earlier report wrote in
     * place.
     */
    override suspend fun emit(value: ResponseCreditStepScoringReportDomain?) {
        val report = value
        result.binding.layoutContent.visibility = View.VISIBLE
        report?.let {
            // Spectrum entries with a negative min or max are dropped from the drawn ranges, and
            // each range uses the same parsed color twice. The score color comes from the first
            // unfiltered entry with min <= score < max. With ranges 0–500 and 500–900, a score of
            // 500 picks the second range, and a score of 900 matches none and gives transparent.
            result.binding.frameScoreHolder.setScores(
                report.summary.spectrum.filter { spec -> spec.max > -1 && spec.min > -1 }.map { spec ->
                    ScoreSpectrumItem(
                        spec.min,
                        spec.max,
                        parseColorString(spec.color),
                        parseColorString(spec.color)
                    )
                },
                report.summary.score,
                report.summary.spectrum.firstOrNull { spec ->
                    report.summary.score < spec.max && report.summary.score >= spec.min
                }?.let { parseColorString(it.color) } ?: Color.TRANSPARENT
            )
            // The listener keeps this report, so later taps use its spectrum until the next report
            // replaces the listener.
            result.binding.frameScoreHolder.setOnClickListener(
                ScoreClickListener(
                    result,
                    report
                )
            )
            result.binding.textViewTotalScoreTitle.setTextColor(result.binding.frameScoreHolder.scoreColor)

            result.binding.textViewTotalScoreValue.setTextColor(result.binding.frameScoreHolder.scoreColor)

            result.binding.textViewRiskDescription.setTextColor(result.binding.frameScoreHolder.scoreColor)

            // Keeps the score color's RGB with alpha 10 of 255, about 4% opacity; for example
            // 0xFF4CAF50 becomes 0x0A4CAF50.
            result.binding.viewScoreBackground.setBackgroundColor(result.binding.frameScoreHolder.scoreColor.let { scoreColor ->
                Color.argb(10, Color.red(scoreColor), Color.green(scoreColor), Color.blue(scoreColor))
            })

            result.binding.textViewTotalScoreTitle.text = report.summary.totalScore.title

            result.binding.textViewTotalScoreValue.text = report.summary.totalScore.value

            // A new adapter is built on every report, replacing the previous one with this
            // report's scores.
            val scoreAdapter = ScoreAdapter(report.summary.scores)
            result.binding.recyclerViewScores.adapter = scoreAdapter

            // Uses the same half-open range match as the score color; when no range contains the
            // score this sets null and the text is cleared.
            result.binding.textViewRiskDescription.text =
                report.summary.spectrum.firstOrNull { spec -> report.summary.score < spec.max && report.summary.score >= spec.min }?.riskDesc

            //PersonalInfo
            result.adapterPersonalInfo.submitList(
                report.personalDetail.let { personalDetail ->
                    listOf(
                        PersonalInfoItem(
                            result.getString(R.string.first_name),
                            personalDetail.firstName
                        ),
                        PersonalInfoItem(
                            result.getString(R.string.last_name),
                            personalDetail.lastName
                        ),
                        PersonalInfoItem(
                            result.getString(R.string.ssno),
                            personalDetail.nationalCode
                        )
                    ).toList()
                }
            )
            result.adapterPersonalInfo.notifyDataSetChanged()

            result.binding.layoutPersonalInfo.textViewTitle.text =
                result.getString(R.string.personal_info)

            //Loan
            result.adapterLoan.submitList(
                report.contracts.map { contract ->
                    LoanItem(
                        contract.creditorName,
                        contract.start,
                        contract.end,
                        contract.creditorImage,
                        true
                    )
                }
            )
            result.adapterLoan.notifyDataSetChanged()

            result.binding.layoutLoan.textViewTitle.text = result.getString(R.string.loan_status)

            //ChequeStatus
            result.binding.layoutCheque.textViewTitle.text = result.getString(R.string.cheques_status)

            // The cheque list always gets exactly one item, built from the report's cheque status
            // and its parsed color.
            result.adapterCheque.submitList(
                listOf(
                    ChequeItem(
                        true,
                        report.chequeStatus.status,
                        parseColorString(report.chequeStatus.color)
                    )
                )
            )
            result.adapterCheque.notifyDataSetChanged()

            // Non-empty notes are shown, but the next check hides them whenever isExpectedError's
            // current value is true. That value is read once per report, so a later change to
            // isExpectedError does not reapply here.
            if (report.notes.isNotEmpty()) {
                result.binding.textViewNotes.visibility = View.VISIBLE
            } else {
                result.binding.textViewNotes.visibility = View.GONE
            }
            if (result.getViewModel().isExpectedError.value) {
                result.binding.textViewNotes.visibility = View.GONE
            }
            // FROM_HTML_MODE_COMPACT exists from API 24; older devices use the one-argument form.
            // The text is set even when the view is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result.binding.textViewNotes.text =
                    Html.fromHtml(report.notes, Html.FROM_HTML_MODE_COMPACT)
            } else {
                result.binding.textViewNotes.text = Html.fromHtml(report.notes)
            }

        }
    }
}
