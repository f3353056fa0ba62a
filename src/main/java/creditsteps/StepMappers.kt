package creditsteps

import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.prisalin.navigation.model.credit.NavModelUploadDocs
import com.prisalin.navigation.model.credit.NavStepStatus

/** A step of the credit [creditId] as the screens it opens take it. */
fun mapBankScoreStep(step: StepDomain, navFunProviderCode: Int, navCreditId: String) = NavModelUploadDocs(
    title = step.title,
    description = step.description,
    status = NavStepStatus.stepStatusOf(step.status.value),
    primary = step.primary,
    image = step.image.orEmpty(),
    stepTag = step.stepTag,
    thumbnail = step.thumbnail,
    fundProviderCode = navFunProviderCode,
    creditId = navCreditId,
    stepCode = step.code.value,
    moreInfo = step.moreInfo,
    moreInfoText = step.moreInfoText,
    moreInfoUrl = step.moreInfoUrl
)
