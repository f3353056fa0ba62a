/*
 * Converts the credit feature's data between backend models and domain models, in both directions.
 * Request mappers copy domain fields into remote bodies positionally, with no defaults. Response
 * mappers replace a missing value with a fixed fallback where one is given (an empty string or
 * list, zero, false, or -1 handed to a lookup) and pass the rest through unchanged. A few mappers
 * build addresses by joining a base address the caller passes in with an id from the response. No
 * mapper keeps state, so call order does not matter.
 */
package d00

import com.prisalin.mini_domain.model.credit.cheque.ChequeDocumentStatusDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeTypeEnumDomain
import com.prisalin.mini_domain.model.credit.cheque.DocumentOptionEnumDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeDocumentDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponsePostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseIbanProfileDomain
import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseOwnersInfoItemDomain
import com.prisalin.remote.model.credit.cheque.RequestPostChequeDetailRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeDetailRemote
import com.prisalin.remote.model.credit.cheque.ResponsePostChequeDetailRemote
import com.prisalin.remote.model.credit.ibanProfile.ResponseIbanProfileRemote
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeDetailDomain
import com.prisalin.mini_domain.model.credit.CancelReasonsDomain
import com.prisalin.mini_domain.model.credit.CreditVolunteersDetailFieldsDomain
import com.prisalin.mini_domain.model.credit.GenderCreditDomain
import com.prisalin.mini_domain.model.credit.RequestCreditCancelActivationDomain
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditCancelReasonsDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentInfoDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditPaymentStepConfigItemDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.BankAccountVerificationState
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuideDataTableDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuideDataTableItemDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuideDataTableOptionsDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuideDataTableOptionsType
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuideItemDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuidePageDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeGuidePageMainDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseCityDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseCreditChequeOnBoardingDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseProvinceDomain
import com.prisalin.mini_domain.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateDomain
import com.prisalin.mini_domain.model.credit.installment.ContractStatus
import com.prisalin.mini_domain.model.credit.installment.EnumInstallmentHeaderOptionalItem
import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfigDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentBadgeDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentBodyMessageDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractGroupDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractSummeryDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentHeaderDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentHeaderMessageDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentHeaderOptionalItemDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentGroupsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsTextValueDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseMessageDomain
import com.prisalin.mini_domain.model.credit.profile.CreditProfileStatus
import com.prisalin.mini_domain.model.credit.profile.EnumCreditProfileFieldName
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileMessageDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditProfileStatusDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserHeaderDomain
import com.prisalin.mini_domain.model.credit.profile.ResponsePreRegisterLightInfoDomain
import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoreInitDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigContentDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigDescriptionDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigItemsDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigNoticeMessageDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigPagesDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringStepConfigCancelInfoDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringStepConfigSupportInfoDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoreInquiryDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyResultDomain
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyStatus
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditStepScoringReportDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportChequeStatusDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportContractDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportPersonalDetailDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportScoreDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportSpectrumDomain
import com.prisalin.mini_domain.model.credit.scoringStep.StepScoringReportSummaryDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.remote.model.credit.RequestCreditCancelActivationRemote
import com.prisalin.remote.model.credit.ResponseCreditCancelReasonsRemote
import com.prisalin.remote.model.credit.bankAccountVerification.RequestVerifyBankAccountRemote
import com.prisalin.remote.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateRemote
import com.prisalin.remote.model.credit.cheque.RequestChequeOwnerDataRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeGuideRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeOwnerProvincesRemote
import com.prisalin.remote.model.credit.cheque.ResponseChequeOwnerRemote
import com.prisalin.remote.model.credit.cheque.ResponseCreditChequeOnBoardingRemote
import com.prisalin.remote.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateRemote
import com.prisalin.remote.model.credit.installment.RequestCreditInstallmentPaymentConfirmRemote
import com.prisalin.remote.model.credit.installment.ResponseCreditInstallmentPaymentConfigRemote
import com.prisalin.remote.model.credit.installment.ResponseCreditInstallmentPaymentConfirmRemote
import com.prisalin.remote.model.credit.installment.ResponseInstallmentContractSummery
import com.prisalin.remote.model.credit.installment.ResponseInstallmentContractsRemote
import com.prisalin.remote.model.credit.installment.ResponseInstallmentInstallments
import com.prisalin.remote.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsRemote
import com.prisalin.remote.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsTextValueRemote
import com.prisalin.remote.model.credit.payment.RequestCreditPaymentStepConfigRemote
import com.prisalin.remote.model.credit.payment.ResponseCreditPaymentInfoRemote
import com.prisalin.remote.model.credit.payment.ResponseCreditPaymentStepConfigRemote
import com.prisalin.remote.model.credit.profile.RequestUpdateCreditProfileRemote
import com.prisalin.remote.model.credit.profile.ResponseCreditProfileStatusRemote
import com.prisalin.remote.model.credit.profile.ResponseCreditUserFieldsRemote
import com.prisalin.remote.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditScoreInitRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditScoringStepConfigRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoreDetailRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoreInquiryRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoringOtpRemote
import com.prisalin.remote.model.credit.scoringStep.ResponseCreditStepScoringOtpVerifyRemote
import com.prisalin.remote.model.creditScoring.ResponseCreditProfileRemote

/**
 * The credit repository's mappings between the backend's models and the domain's; a value the
 * server leaves out becomes the domain's empty value.
 */
object CreditMapper {

    /**
     * The header exists only when the server sends one, and a missing field list becomes empty.
     * Each field's name goes to EnumCreditProfileFieldName.valueOf with no default. By contrast,
     * editable falls back to false and value passes through. Example: a field with option 2 and
     * editable null maps to editable false and a fourth argument of false.
     */
    fun toUserFieldsDomain(remote: ResponseCreditUserFieldsRemote) = ResponseCreditUserFieldsDomain(
        header = remote.header?.let {
            // Each of the header's four strings falls back to empty on its own, so a header with
            // only content set keeps all three colors empty.
            ResponseCreditUserHeaderDomain(it.content.orEmpty(), it.color.orEmpty(), it.bgColor.orEmpty(), it.strokeColor.orEmpty())
        },
        fields = remote.fields.orEmpty().map {
            // option 1 is a mandatory field, as the documents' options count them
            ResponseCreditUserFieldDomain(EnumCreditProfileFieldName.valueOf(it.name), it.editable ?: false, it.value, it.option == 1)
        }
    )

    /**
     * Copies the ten cheque-owner values positionally with no defaults, so argument order must
     * follow RequestChequeOwnerDataRemote's constructor. The reverse mapping of
     * ResponseChequeOwnerRemote further down carries nine values and no cell number.
     */
    fun toChequeOwnerDataRemote(body: RequestChequeOwnerDataDomain) = RequestChequeOwnerDataRemote(
        body.address, body.province, body.city, body.cityUid, body.provinceUid, body.postalCode,
        body.cellNumber, body.plaqueNo, body.unit, body.phoneNumber
    )

    /**
     * Passes seven values positionally, postal code first and address second, an order different
     * from the cheque-owner request above. Because the arguments are positional, a swap between
     * two parameters of the same type would still compile.
     */
    fun toUpdateCreditProfileRemote(param: RequestUpdateCreditProfileDomain) = RequestUpdateCreditProfileRemote(
        param.postalCode, param.address, param.cityUid, param.provinceUid, param.plaque, param.unit, param.phoneNumber
    )

    /**
     * Shares its name with the top-level toRemote extensions. Whether the value is an argument or
     * a receiver decides which one runs; this one copies only the credit id and the fund provider
     * code.
     */
    fun toRemote(domain: RequestCreditPaymentStepConfigDomain) =
        RequestCreditPaymentStepConfigRemote(domain.creditId, domain.fundProviderCode)

    /**
     * The server's tacUrl wins, and the caller's tacUrl is used only when the server's is null. An
     * empty string from the server is kept, because ?: tests for null only. Example: a remote
     * tacUrl of null with argument "t" gives "t", while a remote "" gives "". Each item is wrapped
     * one to one, and colors passes through with no default.
     */
    fun toDomain(remote: ResponseCreditPaymentStepConfigRemote, tacUrl: String) = ResponseCreditPaymentStepConfigDomain(
        icon = remote.icon.orEmpty(),
        title = remote.title.orEmpty(),
        amount = remote.amount.orEmpty(),
        tacUrl = remote.tacUrl ?: tacUrl,
        tacTitle = remote.tacTitle.orEmpty(),
        hintMessage = remote.hintMessage.orEmpty(),
        items = remote.items.orEmpty().map { ResponseCreditPaymentStepConfigItemDomain(it) },
        colors = remote.colors
    )

    /**
     * Three strings, each empty when missing, passed in the order ticket, fallback address, pay
     * address.
     */
    fun toPaymentInfoDomain(remote: ResponseCreditPaymentInfoRemote) =
        ResponseCreditPaymentInfoDomain(remote.ticket.orEmpty(), remote.fallbackUrl.orEmpty(), remote.payUrl.orEmpty())

    /**
     * Walks three levels: contracts, each contract's items, and each item's details. Text-value
     * pairs such as merchant name, total amount, title, date and order id go through the private
     * nullable helper below. A missing pair therefore becomes two empty strings rather than null,
     * while a missing message stays null.
     */
    fun toPurchaseDetailsDomain(remote: ResponseCreditInstallmentPurchaseDetailsRemote): ResponseCreditInstallmentPurchaseDetailsDomain {
        // Computed once so the page and every contract carry the same title. With no title from
        // the server, all of them get an empty string.
        val pageTitle = remote.pageTitle.orEmpty()
        return ResponseCreditInstallmentPurchaseDetailsDomain(
            pageTitle = pageTitle,
            message = remote.message?.let {
                // Built only when the server sends a message, with each of its three strings
                // defaulting to empty.
                ResponseCreditInstallmentPurchaseMessageDomain(it.imageId.orEmpty(), it.title.orEmpty(), it.description.orEmpty())
            },
            contractDetails = remote.contractDetails.orEmpty().map { contract ->
                ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain(
                    imageId = contract.imageId.orEmpty(),
                    merchantName = contract.merchantName.toDomain(),
                    totalAmount = contract.totalAmount.toDomain(),
                    items = contract.items.orEmpty().map { item ->
                        ResponseCreditInstallmentPurchaseDetailsItemsDomain(
                            title = item.title.orEmpty(),
                            itemDetails = item.itemDetails.orEmpty().map {
                                // Every detail gets its enclosing item's title as parentTitle and
                                // starts with isExpanded false. Each moreDetails entry maps
                                // through the same text-value helper.
                                ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain(
                                    it.icon.orEmpty(), it.trackingCode.orEmpty(), it.title.toDomain(), it.date.toDomain(),
                                    it.orderId.toDomain(), it.moreDetails.orEmpty().map { more -> more.toDomain() },
                                    parentTitle = item.title.orEmpty(), isExpanded = false
                                )
                            }
                        )
                    },
                    pageTitle = pageTitle
                )
            }
        )
    }
}

/**
 * Declared on a nullable receiver, so calling it on a missing pair still returns an object. Null
 * maps to empty text and empty value, and a pair with only text set keeps that text with an empty
 * value.
 */
private fun ResponseCreditInstallmentPurchaseDetailsTextValueRemote?.toDomain() =
    ResponseCreditInstallmentPurchaseDetailsTextValueDomain(this?.text.orEmpty(), this?.value.orEmpty())

/**
 * A missing tracking code becomes an empty string.
 */
fun ResponseCreditScoreInitRemote.toDomain() = ResponseCreditScoreInitDomain(trackingCode.orEmpty())

/**
 * A missing status is handed to BankAccountVerificationState.valuesOf as -1. The countdown falls
 * back to 0, retryable to false, and every string to empty.
 */
fun ResponseBankAccountVerificationStateRemote.toDomain() = ResponseBankAccountVerificationStateDomain(
    BankAccountVerificationState.valuesOf(status ?: -1), checkCountDown ?: 0, title.orEmpty(), message.orEmpty(),
    imageId.orEmpty(), buttonLabel.orEmpty(), retryable ?: false, pageTitle.orEmpty()
)

/**
 * Copies the two identifiers without defaults.
 */
fun RequestVerifyBankAccountDomain.toRemote() = RequestVerifyBankAccountRemote(creditId, fundProviderCode)

/**
 * Unlike the mappers around it, this one hands status to CreditProfileStatus.valueOf with no
 * fallback and passes checkCountDown, buttonLabel and retryable through unchanged. preRegisterInfo
 * is built only when present, with birthDate defaulting to 0L. fieldErrors stays null when absent
 * instead of becoming an empty list.
 */
fun ResponseCreditProfileStatusRemote.toDomain() = ResponseCreditProfileStatusDomain(
    pageTitle = pageTitle.orEmpty(),
    status = CreditProfileStatus.valueOf(status),
    title = title.orEmpty(),
    message = message.orEmpty(),
    imageId = imageId.orEmpty(),
    checkCountDown = checkCountDown,
    buttonLabel = buttonLabel,
    retryable = retryable,
    preRegisterInfo = preRegisterInfo?.let { ResponsePreRegisterLightInfoDomain(it.nationalCode.orEmpty(), it.birthDate ?: 0L) },
    fieldErrors = fieldErrors?.map { ResponseCreditProfileMessageDomain(it.fieldName.orEmpty(), it.text.orEmpty(), it.colorRange.orEmpty()) }
)

/**
 * Absent pages stay null, but each page always gets a main part, and when the server sends no
 * main, all four of its parts are null. Each data-table option's type goes to
 * ChequeGuideDataTableOptionsType.valuesOf as sent, and every option's third argument is false.
 */
fun ResponseChequeGuideRemote.toDomain() = ResponseChequeGuideDomain(
    title = title.orEmpty(),
    pages = pages?.map { page ->
        ChequeGuidePageDomain(
            header = page.header.orEmpty(),
            main = ChequeGuidePageMainDomain(
                warnings = page.main?.warnings,
                imageId = page.main?.imageId,
                items = page.main?.items?.map {
                    // The item index defaults to 0 and the three strings to empty. Items keep the
                    // server's order; they are not sorted by index.
                    ChequeGuideItemDomain(it.index ?: 0, it.name.orEmpty(), it.value.orEmpty(), it.indexColor.orEmpty(), it.valueBackgroundColor.orEmpty())
                },
                dataTable = page.main?.dataTable?.let { table ->
                    ChequeGuideDataTableDomain(
                        items = table.items?.map { ChequeGuideDataTableItemDomain(it.name.orEmpty(), it.label.orEmpty(), it.value.orEmpty(), it.copyable ?: false) },
                        options = table.options?.map { ChequeGuideDataTableOptionsDomain(ChequeGuideDataTableOptionsType.valuesOf(it.type), it.description.orEmpty(), false) }
                    )
                }
            )
        )
    }
)

/**
 * Every string falls back to empty, and every number to 0 or 0L. A missing gender becomes 0 before
 * GenderCreditDomain.genderOf, and each field's editable flag defaults to false.
 */
fun ResponseCreditProfileRemote.toDomain() = ResponseCreditProfileDomain(
    fields = fields.orEmpty().map { CreditVolunteersDetailFieldsDomain(it.name.orEmpty(), it.value.orEmpty(), it.editable ?: false) },
    name = name.orEmpty(), surname = surname.orEmpty(), cellNumber = cellNumber.orEmpty(),
    nationalCode = nationalCode.orEmpty(), gender = GenderCreditDomain.genderOf(gender ?: 0),
    birthCertificate = birthCertificate.orEmpty(), postalCode = postalCode.orEmpty(), address = address.orEmpty(),
    balance = balance ?: 0L, fundProviderId = fundProviderId.orEmpty(), expirationTime = expirationTime ?: 0L,
    residenceAddress = residenceAddress.orEmpty(), score = score ?: 0, birthDate = birthDate ?: 0L,
    cityName = cityName.orEmpty(), cityUid = cityUid.orEmpty(), provinceName = provinceName.orEmpty(),
    provinceUid = provinceUid.orEmpty(), iban = iban.orEmpty(), plaque = plaque.orEmpty(), unit = unit.orEmpty()
)

/**
 * A missing reason type becomes 0 and a missing inputEnabled becomes false. A missing list gives
 * an empty list.
 */
fun ResponseCreditCancelReasonsRemote.toDomain() = ResponseCreditCancelReasonsDomain(
    cancelReasons.orEmpty().map { CancelReasonsDomain(it.cancelReasonType ?: 0, it.inputEnabled ?: false, it.message.orEmpty()) }
)

/**
 * Copies four values positionally with no defaults.
 */
fun RequestCreditCancelActivationDomain.toRemote() =
    RequestCreditCancelActivationRemote(creditId, fundProviderCode, cancelReasonType, cancelReason)

/**
 * Null page entries are dropped before mapping, and the remaining pages keep the server's list
 * order; order is copied but not used for sorting. Content, notice message, support info and
 * cancel info are always built, with empty strings, 0 or false where the server omits a value.
 * Example: pages [p1, null, p2] yield two domain pages.
 */
fun ResponseCreditScoringStepConfigRemote.toDomain() = ResponseCreditScoringConfigDomain(
    needOtp = needOtp ?: false,
    otpLength = otpLength ?: 0,
    page = pages.orEmpty().filterNotNull().map { page ->
        ResponseCreditScoringConfigPagesDomain(
            imageId = page.imageId.orEmpty(),
            title = page.title.orEmpty(),
            order = page.order ?: 0,
            content = ResponseCreditScoringConfigContentDomain(
                page.content?.title.orEmpty(),
                page.content?.items.orEmpty().map {
                    // Each content item's description is split into prefix, link label and
                    // postfix, each empty when missing.
                    ResponseCreditScoringConfigItemsDomain(
                        it.order ?: 0, it.title.orEmpty(), it.linkUrl.orEmpty(),
                        ResponseCreditScoringConfigDescriptionDomain(it.description?.prefix.orEmpty(), it.description?.linkLabel.orEmpty(), it.description?.postfix.orEmpty())
                    )
                }
            ),
            noticeMessage = ResponseCreditScoringConfigNoticeMessageDomain(
                page.noticeMessage?.title.orEmpty(), page.noticeMessage?.body.orEmpty(), page.noticeMessage?.items.orEmpty()
            )
        )
    },
    supportInfo = ResponseCreditScoringStepConfigSupportInfoDomain(
        supportInfo?.title.orEmpty(), supportInfo?.firstDescription.orEmpty(), supportInfo?.secondDescription.orEmpty(),
        supportInfo?.buttonText.orEmpty(), supportInfo?.pictorial ?: false
    ),
    cancelInfo = ResponseCreditScoringStepConfigCancelInfoDomain(
        cancelInfo?.title.orEmpty(), cancelInfo?.header.orEmpty(), cancelInfo?.description.orEmpty(),
        cancelInfo?.descriptionColor ?: 0, cancelInfo?.buttonText.orEmpty(), cancelInfo?.rejectButtonText.orEmpty()
    )
)

/**
 * A missing countdown becomes 0L and a missing resend flag becomes false.
 */
fun ResponseCreditStepScoringOtpRemote.toDomain() = ResponseCreditStepScoringOtpDomain(otpCountDown ?: 0L, resendAvailable ?: false)

/**
 * Only the entered code is sent.
 */
fun RequestCreditStepScoringOtpVerifyDomain.toRemote() = RequestCreditStepScoringOtpVerifyRemote(otp)

/**
 * The result object is always built, but its title, message and status pass through as nullable
 * values. A missing top-level status reaches ResponseCreditStepScoringOtpVerifyStatus.valuesOf as
 * -1.
 */
fun ResponseCreditStepScoringOtpVerifyRemote.toDomain() = ResponseCreditStepScoringOtpVerifyDomain(
    ResponseCreditStepScoringOtpVerifyResultDomain(result?.title, result?.message, result?.status),
    ResponseCreditStepScoringOtpVerifyStatus.valuesOf(status ?: -1),
    retryable ?: false
)

/**
 * The score and both tracking codes default to empty strings, and isAcceptable to false.
 */
fun ResponseCreditStepScoreInquiryRemote.toDomain() = ResponseCreditStepScoreInquiryDomain(
    score.orEmpty(), icsScoringTrackingCode.orEmpty(), bankScoringTrackingCode.orEmpty(), isAcceptable ?: false
)

/**
 * contracts is mapped directly, without the orEmpty used for notes and details. Personal detail,
 * cheque status and summary are always built, with a default for each missing part, and the
 * summary's totalScore is always built as well.
 */
fun ResponseCreditStepScoreDetailRemote.toDomain() = ResponseCreditStepScoringReportDomain(
    chequeStatus = StepScoringReportChequeStatusDomain(chequeStatus?.status.orEmpty(), chequeStatus?.color ?: 0),
    contracts = contracts.map {
        // Instalment count and outstanding debt become strings only when present, so null stays
        // null, while totalDebt falls back to 0L. Example: instalments 12 gives "12", and null
        // gives null.
        StepScoringReportContractDomain(
            it.creditorImage.orEmpty(), it.creditorName.orEmpty(), it.end.orEmpty(), it.instalments?.toString(),
            it.outstandingDebt?.toString(), it.outstandingNumOfInstallments ?: 0, it.start.orEmpty(),
            it.totalDebt ?: 0L, it.totalNumOfInstallments ?: 0
        )
    },
    notes = notes.orEmpty(),
    personalDetail = personalDetail.let {
        // let with it? builds the personal detail even when the server sends none, with every
        // string empty and gender and marital status at 0.
        StepScoringReportPersonalDetailDomain(
            it?.address.orEmpty(), it?.birthDate.orEmpty(), it?.birthPlace.orEmpty(), it?.cellNumber.orEmpty(),
            it?.fatherName.orEmpty(), it?.firstName.orEmpty(), it?.gender ?: 0, it?.lastName.orEmpty(),
            it?.maritalStatus ?: 0, it?.nationalCode.orEmpty(), it?.phones.orEmpty()
        )
    },
    summary = StepScoringReportSummaryDomain(
        creditScore = summary?.creditScore.orEmpty(),
        icsScore = summary?.icsScore.orEmpty(),
        score = summary?.score ?: 0,
        scores = summary?.scores.orEmpty().map { StepScoringReportScoreDomain(it.title.orEmpty(), it.value.orEmpty()) },
        totalScore = StepScoringReportScoreDomain(summary?.totalScore?.title.orEmpty(), summary?.totalScore?.value.orEmpty()),
        spectrum = summary?.spectrum.orEmpty().map {
            // Each spectrum band's color, max and min fall back to 0, so a band with no bounds
            // reads as 0 to 0.
            StepScoringReportSpectrumDomain(it.color ?: 0, it.max ?: 0, it.min ?: 0, it.riskDesc.orEmpty(), it.scoreDesc.orEmpty())
        }
    ),
    trackingCode = trackingCode.orEmpty(),
    details = details.orEmpty()
)

/** The image is served under the credit images' address. */
fun ResponseCreditChequeOnBoardingRemote.toDomain(imageCreditUrl: String) = ResponseCreditChequeOnBoardingDomain(
    title.orEmpty(), message.orEmpty(), imageId?.let { imageCreditUrl + it }.orEmpty(), buttonLabel.orEmpty()
)

/**
 * Passes nine values through unchanged, with no defaults and no cell number.
 */
fun ResponseChequeOwnerRemote.toDomain() =
    ResponseChequeOwnerDomain(address, province, city, cityUid, provinceUid, postalCode, plaqueNo, unit, phoneNumber)

/**
 * A missing feature name reaches FeatureActionType.actionOf as -1, and the five strings default to
 * empty.
 */
fun ResponseCreditDigitalSignStateRemote.toDomain() = ResponseCreditDigitalSignStateDomain(
    pageTitle.orEmpty(), title.orEmpty(), message.orEmpty(), imageId.orEmpty(), buttonLabel.orEmpty(),
    FeatureActionType.actionOf(featureName ?: -1)
)

/**
 * The result's title, message and status, each province's uuid and name, and each city pass
 * through as nullable values. A missing province list or city list stays null.
 */
fun ResponseChequeOwnerProvincesRemote.toDomain() = ResponseChequeOwnerProvincesDomain(
    title = result?.title,
    message = result?.message,
    status = result?.status,
    provinces = provinces?.map { province ->
        ResponseProvinceDomain(province.uuid, province.name, province.cities?.map { ResponseCityDomain(it.uuid, it.name) })
    }
)

/**
 * Positional order is min, max, payable amount and the partial-payment flag, then the six display
 * values. Amounts fall back to 0 and colors to an empty value through orEmpty.
 */
fun ResponseCreditInstallmentPaymentConfigRemote.toDomain() = ResponseCreditInstallmentPaymentConfigDomain(
    minAmount ?: 0, maxAmount ?: 0, payableAmount ?: 0, partialPaymentEnabled ?: false, icon.orEmpty(),
    colors.orEmpty(), title.orEmpty(), descriptionTitle.orEmpty(), descriptionBody.orEmpty(), hintMessage.orEmpty()
)

/**
 * Copies the amount and the contract tracking code without defaults.
 */
fun RequestCreditInstallmentPaymentConfirmDomain.toRemote() = RequestCreditInstallmentPaymentConfirmRemote(amount, contractTrackingCode)

/**
 * A missing ticket becomes an empty string.
 */
fun ResponseCreditInstallmentPaymentConfirmRemote.toDomain() = ResponseCreditInstallmentPaymentConfirmDomain(ticket.orEmpty())

/**
 * Receives the enclosing contract's tracking code so that each installment carries it.
 * penaltyAmount passes through unchanged, the amounts fall back to 0, and a missing badge stays
 * null.
 */
private fun ResponseInstallmentInstallments.toDomain(contractTrackingCode: String) = ResponseInstallmentInstallmentsDomain(
    date = date.orEmpty(),
    amount = amount ?: 0,
    penaltyAmount = penaltyAmount,
    totalAmount = totalAmount ?: 0,
    badge = badge?.let { ResponseInstallmentBadgeDomain(it.text.orEmpty(), it.textColor.orEmpty(), it.backgroundColor.orEmpty()) },
    payable = payable ?: false,
    contractTrackingCode = contractTrackingCode
)

/**
 * Builds one contract with its installment groups and picks the first payable installment across
 * all groups.
 */
private fun ResponseInstallmentContractsRemote.toDomain(): ResponseInstallmentContractsDomain {
    // Computed once and copied into the contract, every group and every installment, so a missing
    // code becomes the same empty string at all three levels.
    val code = contractTrackingCode.orEmpty()
    // Groups keep the server's order. Group order defaults to 0 and payable to false.
    val groups = installmentGroups.orEmpty().map { group ->
        ResponseInstallmentInstallmentGroupsDomain(
            group.order ?: 0, group.title.orEmpty(), group.payable ?: false,
            group.installments.orEmpty().map { it.toDomain(code) }, group.emptyInstallmentsMessage.orEmpty(), code
        )
    }
    // payableInstallment flattens the groups in order and takes the first installment whose
    // payable is true, or null when there is none. Example: groups [[i1 not payable], [i2 payable,
    // i3 payable]] give i2. status goes to ContractStatus.valuesOf as sent.
    return ResponseInstallmentContractsDomain(
        contractTrackingCode = code,
        installmentGroups = groups,
        debtAmount = debtAmount ?: 0L,
        remainingDebtAmount = remainingDebtAmount ?: 0L,
        status = ContractStatus.valuesOf(status),
        hintMessage = hintMessage,
        payableInstallment = groups.flatMap { it.installments }.firstOrNull { it.payable }
    )
}

/** Contracts are grouped by their status, in the order the server lists them. */
fun ResponseInstallmentContractSummery.toDomain(@Suppress("UNUSED_PARAMETER") tacUrl: String) = ResponseInstallmentContractSummeryDomain(
    header = header.let {
        // The header is always built, even when the server sends none. creditAmount becomes a
        // string after a 0 default, so 2500 gives "2500" and null gives "0". Each optional item's
        // actionType goes to EnumInstallmentHeaderOptionalItem.valuesOf as sent. For the groups
        // below, statuses [A, B, A] give group A with the first and third contracts, then group B.
        ResponseInstallmentHeaderDomain(
            it?.fundProviderCode ?: 0, it?.fundProviderName.orEmpty(), it?.leftLabelTitle.orEmpty(),
            it?.leftLabelValue.orEmpty(), it?.rightLabelTitle.orEmpty(), it?.rightLabelValue.orEmpty(),
            it?.creditAmountTitle.orEmpty(), it?.isExpired ?: false, (it?.creditAmount ?: 0).toString(),
            it?.optionalItems.orEmpty().map { item ->
                ResponseInstallmentHeaderOptionalItemDomain(
                    item.title.orEmpty(),
                    item.payload.orEmpty(),
                    EnumInstallmentHeaderOptionalItem.valuesOf(item.actionType)
                )
            }
        )
    },
    contractsGroup = contracts.orEmpty().map { it.toDomain() }.groupBy { it.status }
        .map { (status, contracts) -> ResponseInstallmentContractGroupDomain(contracts, status) },
    headerMessage = headerMessage?.let { ResponseInstallmentHeaderMessageDomain(it.title.orEmpty(), it.description.orEmpty(), it.imageId.orEmpty()) },
    bodyMessage = bodyMessage?.let { ResponseInstallmentBodyMessageDomain(it.title.orEmpty(), it.description.orEmpty(), it.imageId.orEmpty()) },
    payable = payable ?: false,
    isMultiContractSupport = isMultiContractSupport ?: false
)

/** Moved from CreditRepositoryImpl.3: the cheque's guide is served under the terms address, each
 * document's image under the cheque avatars' address and its file under the credit images' one. */
fun ResponseChequeDetailRemote.toChequeDetailDomain(tacUrl: String, chequeAvatarUrl: String, imageUrl: String) =
    ResponseChequeDetailDomain(
        date = date ?: 0L, iban = iban.orEmpty(), amount = amount ?: 0L, ownerName = ownerName.orEmpty(),
        bankName = bankName.orEmpty(), bankCode = bankCode.orEmpty(),
        guideUrl = guideUrl?.takeIf { it.isNotEmpty() }?.let { "$tacUrl/$it" }.orEmpty(),
        type = ChequeTypeEnumDomain.chequeTypeOf(type ?: 0),
        documents = documents.orEmpty().map {
            // An id is joined with its base address only when it is non-empty, and no separator is
            // added. guideUrl above, by contrast, gets a slash between tacUrl and the id. Example:
            // imageId "x7" with chequeAvatarUrl "base/" gives "base/x7", and an empty or null id
            // gives an empty string. Tag, option and status default to 0 before their lookups.
            ResponseChequeDocumentDomain(it.title.orEmpty(), it.tag ?: 0, DocumentOptionEnumDomain.optionOf(it.option ?: 0),
                it.imageId?.takeIf { id -> id.isNotEmpty() }?.let { id -> chequeAvatarUrl + id }.orEmpty(),
                it.docId?.takeIf { id -> id.isNotEmpty() }?.let { id -> imageUrl + id }.orEmpty(),
                it.description.orEmpty(), ChequeDocumentStatusDomain.statusOf(it.status ?: 0))
        },
        chequeId = chequeId.orEmpty(), maxUploadSize = maxUploadSize ?: 0, nationalCode = nationalCode.orEmpty(),
        relative = relative.orEmpty(), ownerRelative = ownerRelative ?: 0,
        ownerBirthCertificate = ownerBirthCertificate.orEmpty(), ownerBirthDate = ownerBirthDate ?: 0L,
        ownerCellNumber = ownerCellNumber.orEmpty()
    )

/**
 * Copies twelve values positionally with no defaults, in this order: date, iban, amount, cheque
 * id, bank name, owner name, national code, relative, cheque version, then the owner's cell
 * number, birth certificate and birth date.
 */
fun RequestPostChequeDetailsDomain.toRemote() = RequestPostChequeDetailRemote(
    date, iban, amount, chequeId, bankName, ownerName, nationalCode, relative, chequeVersion,
    ownerCellNumber, ownerBirthCertificate, ownerBirthDate
)

/**
 * Owner name and birth certificate pass through unchanged.
 */
fun ResponsePostChequeDetailRemote.toDomain() = ResponsePostChequeDetailsDomain(ownerName, ownerBirthCertificate)

/**
 * Owner first and last names pass through as nullable values, while bank code, bank name and image
 * id default to empty strings. A missing owners list becomes empty.
 */
fun ResponseIbanProfileRemote.toDomain() = ResponseIbanProfileDomain(
    ownersInfo.orEmpty().map { ResponseOwnersInfoItemDomain(it.firstName, it.lastName) },
    bankCode.orEmpty(), bankName.orEmpty(), imageId.orEmpty()
)
