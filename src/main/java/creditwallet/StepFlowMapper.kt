package creditwallet

import com.prisalin.app.android.datanetwork.model.credit.activation.Step
import com.prisalin.app.android.datanetwork.model.credit.steps.ResponseCreditChequeStepFlowsRemote
import com.prisalin.app.android.datanetwork.model.credit.steps.StepRemote
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.model.credit.wallet.StepFlowsDomain
import creditactivation.toDomain as stepToDomain

/** A step's flow: its stages, each with its image on [imageUrlCredit] and the step it opens. */
fun ResponseCreditChequeStepFlowsRemote.toDomain(imageUrlCredit: String, imageUrl: String, tacUrl: String) =
    ResponseCreditChequeStepFlowDomain(
        stepFlow = stepFlow?.map { flow ->
            StepFlowsDomain(
                title = flow.title.orEmpty(),
                type = flow.type ?: 0,
                description = flow.description.orEmpty(),
                imageId = if (flow.imageId.isNullOrEmpty()) "" else imageUrlCredit + flow.imageId,
                step = flow.step?.toStep()?.stepToDomain(imageUrlCredit, tacUrl, imageUrl)
            )
        } ?: listOf(),
        description = description,
        message = message
    )

/** The flow's step has the activation step's fields. */
private fun StepRemote.toStep(): Step = Step(code, title, description, status, primary, stepType, group,
    child?.map { it.toStep() }, stepResult, startedDate, completedDate, image, active, actionText, color, stepTag,
    thumbnail, moreInfo, moreInfoText, moreInfoUrl)
