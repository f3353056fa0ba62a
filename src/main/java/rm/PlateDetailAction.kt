/*
 * Holds the view state of the credit registration steps screen and the reducers that change it.
 * Each reducer returns a copy of PlateDetailAction. Loading, the activation and the terms flag
 * carry over from state to state, while one-time events are wrapped in OneShot. withRequirements
 * emits the requirements only once the activation and the terms answer have both arrived,
 * whichever reducer lands second. Step reducers set isLoading directly on the tapped StepDomain
 * and then re-emit the steps. The private mappers at the end turn domain results into the
 * navigation models that the next screens take.
 */
package rm

import com.prisalin.app.android.domain.model.credit.activation.ResponseCreditActivationDomain
import com.prisalin.app.android.domain.model.credit.activation.ResponseStepRequirementsDomain
import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.ResponseChequeDetailDomain
import com.prisalin.app.android.domain.model.credit.inquiry.score.ResponseCreditScoreInquiryDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.navigation.model.credit.NavModelChequeStateFlow
import com.prisalin.navigation.model.credit.NavModelChequeStateFlows
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentDto
import com.prisalin.navigation.model.credit.NavModelCreditChequeDocumentStatus
import com.prisalin.navigation.model.credit.NavModelCreditChequeOptionEnum
import com.prisalin.navigation.model.credit.NavModelCreditChequeRelations
import com.prisalin.navigation.model.credit.NavModelCreditChequeTypeEnum
import com.prisalin.navigation.model.credit.NavModelRelationItem
import com.prisalin.navigation.model.credit.NavModelStepDomain
import creditsteps.BankScoreStreamData
import mainpage.OneShot

/**
 * What the credit registration steps screen renders. The activation (its description, steps and
 * requirements) stays; what opens another screen or shows once is a OneShot, read once.
 */
data class PlateDetailAction(
    private val loading: Boolean = false,
    private val activation: ResponseCreditActivationDomain? = null,
    /** Whether the terms are still to be accepted here (null until checked). */
    private val tacRequiredFlag: Boolean? = null,
    private val steps: OneShot<Boolean?> = OneShot(null, null),
    private val requirements: OneShot<Boolean?> = OneShot(null, null),
    private val message: OneShot<String?> = OneShot(null, null),
    private val error: OneShot<Throwable?> = OneShot(null, null),
    private val creditScore: OneShot<ResponseCreditScoreDomain?> = OneShot(null, null),
    private val profileActivated: OneShot<String?> = OneShot(null, null),
    private val buttonLoading: OneShot<Boolean?> = OneShot(null, null),
    private val bankScoreFlow: OneShot<Boolean?> = OneShot(null, null),
    private val digipayScoreFlow: OneShot<Boolean?> = OneShot(null, null),
    private val chequeFlow: OneShot<Triple<NavModelCreditChequeDetail, NavModelChequeStateFlows, String>?> = OneShot(null, null),
    private val stateFlows: OneShot<Pair<BankScoreStreamData, NavModelChequeStateFlows>?> = OneShot(null, null),
    private val payment: OneShot<Triple<String, Int, CreditPaymentType>?> = OneShot(null, null),
    private val digitalSign: OneShot<Pair<String, Int>?> = OneShot(null, null),
    private val bankAccountVerification: OneShot<Pair<String, Int>?> = OneShot(null, null)
) {
    /**
     * The activation's loading flag. ActivationLoadingAction sets it, and ActivationSuccessAction
     * or RecommendClickedAction clear it.
     */
    fun dialogState() = loading
    fun activation() = activation
    /**
     * Returns the steps OneShot. Each new OneShot(true) tells the view to render the step list
     * again.
     */
    fun progressVisible() = steps
    /**
     * The activation's steps, or an empty list before the activation has loaded.
     */
    fun chequeTitle(): List<StepDomain> = activation?.steps.orEmpty()
    /**
     * Null before the activation loads, or when the activation has no requirements.
     */
    fun stepPosition(): List<ResponseStepRequirementsDomain>? = activation?.stepRequirements
    /**
     * Returns the requirements OneShot, which holds tacRequiredFlag once withRequirements has
     * fired.
     */
    fun tacRequired() = requirements
    fun message() = message
    fun error() = error
    fun creditScore() = creditScore
    fun profileActivated() = profileActivated
    /**
     * Returns buttonLoading, which is true while the profile activates and false after success or
     * failure.
     */
    fun tacAccepted() = buttonLoading
    /**
     * Returns bankScoreFlow. It is set by ChequeActionSuccessAction, or by
     * ScoreInquirySuccessAction when the score is not computed.
     */
    fun successVisible() = bankScoreFlow
    /**
     * Returns digipayScoreFlow, which InternetPackageState sets when the DigiPay score is not
     * computed.
     */
    fun activationLoading() = digipayScoreFlow
    /** Nothing asks for a reload by itself: a failed load is loaded again at the next resume. */
    fun retryVisible() = OneShot<Boolean?>(null, null)
    /**
     * Returns the cheque detail, its flows and the credit id set by ChequeDetailWithFlowAction.
     */
    fun chequeDetailState() = chequeFlow
    /** The presenter opens no single cheque stage or bank score result from here. */
    fun activationPairState() = OneShot<Pair<NavModelCreditChequeDetail, NavModelChequeStateFlow>?>(null, null)
    fun chequeDetailFlowState() = OneShot<Triple<BankScoreStreamData, NavModelChequeStateFlow, Int>?>(null, null)
    /**
     * This getter and the next three return the payment, digital sign, state flows and bank
     * account verification events under these names.
     */
    fun paymentTypeState() = payment
    fun statusPairState() = digitalSign
    fun flowPairState() = stateFlows
    fun pairState() = bankAccountVerification

    /** The requirements show once both the activation and the terms' check are in. */
    fun withRequirements() =
        if (activation != null && tacRequiredFlag != null && !loading) copy(requirements = OneShot(tacRequiredFlag, null)) else this
}

/**
 * Each action below is a PartialViewState over this state. The alias is private to this file.
 */
private typealias Reducer = PartialViewState<PlateDetailAction>

class ActivationLoadingAction : Reducer {
    // Only loading changes, so the previous activation stays in the state until
    // ActivationSuccessAction replaces it.
    override fun reduce(state: PlateDetailAction) = state.copy(loading = true)
}

/** The activation loaded: its description, its steps and (with the terms checked) its requirements. */
class ActivationSuccessAction(private val activation: ResponseCreditActivationDomain) : Reducer {
    /**
     * Loading is cleared before withRequirements runs because withRequirements does nothing while
     * loading is true. For example, TacRequiredAction(true) first sets the flag but emits nothing,
     * since there is no activation yet. This action then sets the activation and clears loading,
     * so requirements becomes OneShot(true).
     */
    override fun reduce(state: PlateDetailAction) =
        state.copy(loading = false, activation = activation, steps = OneShot(true, null)).withRequirements()
}

/** The activation or the DigiPay score failed. */
class RecommendClickedAction(private val throwable: Throwable) : Reducer {
    /**
     * Clears loading and emits the error, but keeps any earlier activation. withRequirements is
     * not called, so a failed load emits no requirements.
     */
    override fun reduce(state: PlateDetailAction) = state.copy(loading = false, error = OneShot(throwable, null))
}

/**
 * Stores the terms answer. If the activation has already loaded and is not loading, the
 * requirements go out at once. For example, with the activation present, false gives requirements
 * = OneShot(false).
 */
class TacRequiredAction(private val required: Boolean) : Reducer {
    override fun reduce(state: PlateDetailAction) = state.copy(tacRequiredFlag = required).withRequirements()
}

/**
 * Returns the state unchanged.
 */
class StatusBarAppliedAction : Reducer {
    override fun reduce(state: PlateDetailAction) = state
}

class ProfileActivateLoadingAction : Reducer {
    /**
     * Only the button shows loading; the screen's loading flag stays as it is.
     */
    override fun reduce(state: PlateDetailAction) = state.copy(buttonLoading = OneShot(true, null))
}

class ProfileActivateSuccessAction(private val message: String) : Reducer {
    /**
     * Stops the button loading and passes the activation message on to be shown once.
     */
    override fun reduce(state: PlateDetailAction) =
        state.copy(buttonLoading = OneShot(false, null), profileActivated = OneShot(message, null))
}

class ProfileActivateErrorAction(private val throwable: Throwable) : Reducer {
    /**
     * Stops the button loading and passes the error on, leaving the activation and steps as they
     * are.
     */
    override fun reduce(state: PlateDetailAction) =
        state.copy(buttonLoading = OneShot(false, null), error = OneShot(throwable, null))
}

/** The DigiPay score: its result once computed, else its scoring flow. */
class InternetPackageState(private val score: ResponseCreditScoreDomain) : Reducer {
    /**
     * If compute is true, the score goes to creditScore and its result screen opens. If it is
     * false, digipayScoreFlow becomes OneShot(true) and the scoring flow opens instead.
     */
    override fun reduce(state: PlateDetailAction) =
        if (score.compute) state.copy(creditScore = OneShot(score, null))
        else state.copy(digipayScoreFlow = OneShot(true, null))
}

/** A step's request started: the step shows loading. */
class LoadingAction(private val step: StepDomain) : Reducer {
    /**
     * withStep changes the step object itself, so the spinner shows wherever that same StepDomain
     * is rendered.
     */
    override fun reduce(state: PlateDetailAction) = state.withStep(step, loading = true)
}

class StepErrorAction(private val step: StepDomain, private val throwable: Throwable) : Reducer {
    /**
     * Clears the step's loading, then emits the error, so one state carries both the redrawn steps
     * and the error.
     */
    override fun reduce(state: PlateDetailAction) = state.withStep(step, loading = false).copy(error = OneShot(throwable, null))
}

/** The bank score: its result shown once computed, else its scoring flow. */
class ScoreInquirySuccessAction(private val step: StepDomain, private val inquiry: ResponseCreditScoreInquiryDomain) : Reducer {
    /**
     * If compute is true, scoreResult is shown as a one-time message. If it is false,
     * bankScoreFlow opens the scoring flow. In both cases the step's loading is cleared first.
     */
    override fun reduce(state: PlateDetailAction) = state.withStep(step, loading = false).let {
        if (inquiry.compute) it.copy(message = OneShot(inquiry.scoreResult, null)) else it.copy(bankScoreFlow = OneShot(true, null))
    }
}

/** A step's flow (the documents' stages): on to them. */
class StepFlowSuccessAction(private val data: BankScoreStreamData, private val flow: ResponseCreditChequeStepFlowDomain) : Reducer {
    /**
     * Pairs the tapped data with its mapped flows in stateFlows, which opens the flows screen.
     */
    override fun reduce(state: PlateDetailAction) =
        state.withStep(data.step, loading = false).copy(stateFlows = OneShot(data to flow.toNavModel(), null))
}

/** The cheque and its flow: on to the cheque's screens. */
class ChequeDetailWithFlowAction(
    private val paymentType: StepDomain,
    private val chequeDetail: ResponseChequeDetailDomain,
    private val chequeSerial: Int,
    private val nationalId: String,
    private val stepFlow: ResponseCreditChequeStepFlowDomain
) : Reducer {
    /**
     * chequeSerial goes into the detail as its fundProviderCode. nationalId goes in as its
     * creditId and also as the triple's third element. The step's stepTag is carried into the
     * detail.
     */
    override fun reduce(state: PlateDetailAction) = state.withStep(paymentType, loading = false).copy(
        chequeFlow = OneShot(Triple(chequeDetail.toNavModel(chequeSerial, nationalId, paymentType.stepTag), stepFlow.toNavModel(), nationalId), null)
    )
}

/** The new bank score step: on to its scoring flow. */
class ChequeActionSuccessAction : Reducer {
    /**
     * No step's loading is changed here; only the scoring flow is requested.
     */
    override fun reduce(state: PlateDetailAction) = state.copy(bankScoreFlow = OneShot(true, null))
}

/** A payment step: (credit id, fund provider code, payment type). */
class EdamehClickedAction(private val info: Triple<*, *, *>) : Reducer {
    /**
     * The elements are cast to String, Int and CreditPaymentType. An element of another type
     * throws ClassCastException inside reduce.
     */
    override fun reduce(state: PlateDetailAction) =
        state.copy(payment = OneShot(Triple(info.first as String, info.second as Int, info.third as CreditPaymentType), null))
}

/** The digital sign step: (credit id, fund provider code). */
class PlatesRemovedAction(private val info: Pair<*, *>) : Reducer {
    /**
     * The pair is cast to (String, Int). A different element type throws ClassCastException.
     */
    override fun reduce(state: PlateDetailAction) = state.copy(digitalSign = OneShot(info.first as String to info.second as Int, null))
}

/** The bank account verification step: (credit id, fund provider code). */
class PlateClickedAction(private val info: Pair<*, *>) : Reducer {
    /**
     * Uses the same (String, Int) casts as the digital sign step.
     */
    override fun reduce(state: PlateDetailAction) =
        state.copy(bankAccountVerification = OneShot(info.first as String to info.second as Int, null))
}

/** The steps show again with the step's loading changed. */
private fun PlateDetailAction.withStep(step: StepDomain, loading: Boolean): PlateDetailAction {
    // isLoading is set on the passed step object itself, not on a copy.
    step.isLoading = loading
    // A new OneShot(true) tells the view to redraw the steps, which picks up the changed
    // isLoading.
    return copy(steps = OneShot(true, null))
}

/**
 * Unwraps code, status and stepType to their values and maps child steps recursively, so nested
 * steps are converted at every depth.
 */
private fun StepDomain.toNavModel(): NavModelStepDomain = NavModelStepDomain(
    code.value, title, description, status.value, primary, stepType.value, group, child.map { it.toNavModel() },
    stepResult, startedDate, completedDate, image, active, actionText, color, stepTag, thumbnail, moreInfo,
    moreInfoText, moreInfoUrl, isOpened, isLoading
)

/**
 * Each stage's optional step is mapped when present and stays null otherwise; description and
 * message pass through unchanged.
 */
private fun ResponseCreditChequeStepFlowDomain.toNavModel() = NavModelChequeStateFlows(
    stepFlow.map { NavModelChequeStateFlow(it.title, it.type, it.description, it.imageId, it.step?.toNavModel()) },
    description, message
)

/**
 * Type, option and status are looked up through the navigation enums' factory functions. Each
 * relative pair is destructured as (type, name) and marked when its type equals ownerRelative as a
 * string. For example, ownerRelative 2 marks the entry whose type is "2". ownerBirthDate fills
 * ownerBirthStamp.
 */
private fun ResponseChequeDetailDomain.toNavModel(fundProviderCode: Int, creditId: String, stepTag: Int) = NavModelCreditChequeDetail(
    date = date, iban = iban, amount = amount, ownerName = ownerName, bankName = bankName, bankCode = bankCode,
    guideUrl = guideUrl, type = NavModelCreditChequeTypeEnum.chequeTypeOf(type.chequeType),
    documents = documents.map {
        // Each document keeps its title, tag, image, id and description, with option and status
        // converted to the navigation enums.
        NavModelCreditChequeDocumentDto(it.title, it.tag, NavModelCreditChequeOptionEnum.optionOf(it.option.option),
            it.imageId, it.docId, it.description, NavModelCreditChequeDocumentStatus.statusOf(it.status.status))
    },
    chequeId = chequeId, maxUploadSize = maxUploadSize, fundProviderCode = fundProviderCode, creditId = creditId,
    stepTag = stepTag, nationalCode = nationalCode,
    relative = NavModelCreditChequeRelations(relative.map { (type, name) -> NavModelRelationItem(name, type, type == ownerRelative.toString()) }),
    ownerRelative = ownerRelative, ownerBirthCertificate = ownerBirthCertificate,
    ownerCellNumber = ownerCellNumber, ownerBirthStamp = ownerBirthDate
)
