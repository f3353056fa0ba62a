package mappers

import com.prisalin.mini_domain.model.creditScoring.CreditScoringCampaignInfoDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringConfirmationMessageDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringDescriptionDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringFeeInfoDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringLandingConfigDomain
import com.prisalin.mini_domain.model.creditScoring.CreditScoringTacInfoDomain
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringConfigDomain
import com.prisalin.remote.model.creditScoring.ResponseCreditScoringConfigRemote

/** The credit scoring config as the screens read it; what the backend leaves out is empty. */
fun ResponseCreditScoringConfigRemote.toConfigDomain(): ResponseCreditScoringConfigDomain =
    ResponseCreditScoringConfigDomain(
        confirmationMessage = CreditScoringConfirmationMessageDomain(
            color = confirmationMessage?.color ?: 0,
            keywords = confirmationMessage?.keywords.orEmpty(),
            message = confirmationMessage?.message.orEmpty(),
            title = confirmationMessage?.title.orEmpty(),
            icon = confirmationMessage?.iconId.orEmpty()
        ),
        landingConfig = CreditScoringLandingConfigDomain(
            bannerImageId = landingConfig?.bannerImageId.orEmpty(),
            campaignInfo = landingConfig?.campaignInfo.let {
                CreditScoringCampaignInfoDomain(it?.imageId.orEmpty(), it?.isEnable ?: false, it?.title.orEmpty(), it?.type.orEmpty())
            },
            description = CreditScoringDescriptionDomain(
                landingConfig?.description?.keywords.orEmpty(), landingConfig?.description?.note.orEmpty()
            ),
            tacInfo = landingConfig?.tacInfo.let {
                CreditScoringTacInfoDomain(it?.imageId.orEmpty(), it?.isEnable ?: false, it?.title.orEmpty(), it?.url.orEmpty())
            },
            title = landingConfig?.title.orEmpty()
        ),
        feeIfo = CreditScoringFeeInfoDomain(
            feeAmount = feeInfo?.feeAmount.orEmpty(),
            taxAmount = feeInfo?.taxAmount.orEmpty(),
            totalAmount = feeInfo?.totalAmount.orEmpty()
        )
    )
