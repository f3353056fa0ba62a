package creditactivation

import com.prisalin.app.android.datanetwork.model.credit.activation.Step
import com.prisalin.app.android.domain.model.credit.activation.StepCodeDomain
import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.prisalin.app.android.domain.model.credit.activation.StepStatusDomain
import com.prisalin.app.android.domain.model.credit.activation.StepTypeDomain

/**
 * A registration step of a credit's activation, with its sub-steps. As the activation's own
 * fields: the image on [imageUrl], the thumbnail on [imageCreditUrl], the more-info link on
 * [tacUrl], each only when given.
 */
fun Step.toDomain(imageCreditUrl: String, tacUrl: String, imageUrl: String): StepDomain = StepDomain(
    code = StepCodeDomain.stepCodeOf(code ?: -1),
    title = title.orEmpty(),
    description = description.orEmpty(),
    status = StepStatusDomain.stepStatusOf(status ?: 0),
    primary = primary ?: false,
    stepType = StepTypeDomain.stepTypeOf(stepType ?: 0),
    group = group ?: false,
    child = child?.map { it.toDomain(imageCreditUrl, tacUrl, imageUrl) } ?: listOf(),
    stepResult = stepResult.orEmpty(),
    startedDate = startedDate ?: 0L,
    completedDate = completedDate ?: 0L,
    image = if (image.isNullOrEmpty()) null else imageUrl + image,
    active = active ?: false,
    actionText = actionText.orEmpty(),
    color = color ?: 0,
    stepTag = stepTag ?: 0,
    thumbnail = if (thumbnail.isNullOrEmpty()) "" else imageCreditUrl + thumbnail,
    moreInfo = moreInfo ?: false,
    moreInfoText = moreInfoText.orEmpty(),
    moreInfoUrl = if (moreInfoUrl.isNullOrEmpty()) "" else tacUrl + moreInfoUrl
)
