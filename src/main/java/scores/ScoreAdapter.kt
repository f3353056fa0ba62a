package scores

import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportScoreDomain
import ps.ResultRowAdapter
import ps.ResultRowHolder

/** The scores that make up the credit scoring step's total, one row each. */
class ScoreAdapter(scores: List<StepScoringReportScoreDomain>) : ResultRowAdapter<StepScoringReportScoreDomain>(scores) {
    override fun bind(holder: ResultRowHolder, item: StepScoringReportScoreDomain) {
        holder.title.text = item.title
        holder.value.text = item.value
    }
}
