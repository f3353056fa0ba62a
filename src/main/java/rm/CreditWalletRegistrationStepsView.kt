/*
 * Declares the contract between the credit registration steps screen and its presenter. The
 * screen's subjects become the presenter's intent streams. The presenter's render calls are
 * default methods that forward to the screen's own open, show and loading methods, so an
 * implementing screen supplies only the subjects and those methods. One walletInfoSubject emission
 * feeds both tacCheckRequests and creditActivationRequests, so the terms check and the activation
 * load always start together.
 */
package rm

import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.activation.ResponseStepRequirementsDomain
import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.navigation.model.credit.NavModelChequeStateFlow
import com.prisalin.navigation.model.credit.NavModelChequeStateFlows
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import creditsteps.BankScoreStreamData
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The credit registration steps screen as PresenterCreditWalletRegistrationSteps drives it. The
 * screen's own streams and calls are joined here to the presenter's intents and render calls:
 * the wallet's (fund provider code, credit id) loads the activation and checks the terms, the
 * activation button activates, each tapped step goes to its stream.
 */
interface CreditWalletRegistrationStepsView : ErrorHandler2 {
    /** (fund provider code, credit id), at each resume. */
    val walletInfoSubject: PublishSubject<Pair<Int, String>>
    /** The activation button's taps, as (fund provider code, credit id). */
    var walletInfoStream: Observable<Pair<Int, String>>
    /**
     * The tapped cheque step's data; the presenter receives it as chequeDetailClicks.
     */
    val chequeSubject: PublishSubject<BankScoreStreamData>
    /**
     * Taps on the DigiPay score step, which carry no data; the presenter receives them as
     * creditScoreClicks.
     */
    val digipayScoreSubject: PublishSubject<Unit>
    /**
     * The presenter receives this as chequeStepClicks.
     */
    val newBankScoreSubject: PublishSubject<BankScoreStreamData>
    /** (credit id, fund provider code) of the bank account verification step. */
    val bankAccountVerificationSubject: PublishSubject<Pair<String, Int>>
    val bankScoreSubject: PublishSubject<Unit>
    /**
     * The presenter receives this as creditScoreInquiryClicks.
     */
    val bankScoreStepSubject: PublishSubject<BankScoreStreamData>
    /**
     * The presenter receives this as chequeStepFlowClicks.
     */
    val uploadSubject: PublishSubject<BankScoreStreamData>
    /** (credit id, fund provider code, payment type) of a payment step. */
    val paymentSubject: PublishSubject<Triple<String, Int, CreditPaymentType>>
    /** (credit id, fund provider code) of the digital sign step. */
    val digitalSignSubject: PublishSubject<Pair<String, Int>>

    fun openWebView(isTac: Boolean)
    fun showDescription(description: String, image: String, title: String)
    fun showRequirements(show: Boolean, requirements: List<ResponseStepRequirementsDomain>?)
    fun showSteps(items: List<StepDomain>, requirements: List<ResponseStepRequirementsDomain>?)
    fun openScoreResult(responseCreditScoreDomain: ResponseCreditScoreDomain)
    fun openActivationResult(message: String)
    fun openDigipayScoreFlow()
    fun openBankScoreFlow()
    /**
     * Reached through the presenter's showStepFlowDetails render call.
     */
    fun openBankScoreResult(bankScoreStreamData: BankScoreStreamData, navModelChequeStateFlow: NavModelChequeStateFlow, navCreditId: Int)
    fun openChequeFlow(navModelChequeDetail: NavModelCreditChequeDetail, navModelChequeStateFlows: NavModelChequeStateFlows, creditId: String)
    fun openPaymentInfo(info: Triple<String, Int, CreditPaymentType>)
    fun openChequeDetail(navModelChequeDetail: NavModelCreditChequeDetail, navModelChequeStateFlow: NavModelChequeStateFlow)
    fun openChequeStateFlows(bankScoreStreamData: BankScoreStreamData, navModelChequeStateFlows: NavModelChequeStateFlows)
    fun openNavigationInfo(info: Pair<String, Int>)
    fun openVerificationInfo(info: Pair<String, Int>)
    fun setButtonLoading(loading: Boolean)
    fun setContentLoading(loading: Boolean)
    /**
     * showRetry forwards here, so what a retry does depends on what the implementation emits.
     */
    fun emitWalletInfo()

    // The presenter's intents.
    fun statusBarColor(): Variable<Int> = getThemeColor()
    /** The terms are checked each time the activation is loaded. */
    fun tacCheckRequests(): Observable<Unit> = walletInfoSubject.map { }
    /**
     * map { it } only widens the element type to Pair<*, *> for the presenter's signature; the
     * values pass through unchanged.
     */
    fun creditActivationRequests(): Observable<Pair<*, *>> = walletInfoSubject.map { it }
    /**
     * walletInfoStream is a var that is read when this is called, so it must be assigned before
     * the presenter subscribes; later reassignments never reach an existing subscription.
     */
    fun activateProfileConfirmClicks(): Observable<Pair<*, *>> = walletInfoStream.map { it }
    fun creditScoreClicks(): Observable<Unit> = digipayScoreSubject
    fun creditScoreInquiryClicks(): Observable<BankScoreStreamData> = bankScoreStepSubject
    fun chequeDetailClicks(): Observable<BankScoreStreamData> = chequeSubject
    fun chequeStepFlowClicks(): Observable<BankScoreStreamData> = uploadSubject
    fun chequeStepClicks(): Observable<BankScoreStreamData> = newBankScoreSubject
    /**
     * Carries the payment step's (credit id, fund provider code, payment type) triples from
     * paymentSubject.
     */
    fun chequeDetailNavigationEvents(): Observable<Triple<*, *, *>> = paymentSubject.map { it }
    /**
     * Carries the digital sign step's (credit id, fund provider code) pairs.
     */
    fun stepPairEvents(): Observable<Pair<*, *>> = digitalSignSubject.map { it }
    /**
     * Carries the bank account verification step's (credit id, fund provider code) pairs.
     */
    fun chequeStateNavigationEvents(): Observable<Pair<*, *>> = bankAccountVerificationSubject.map { it }

    // The presenter's render calls.
    fun showMessage(message: String) {
        (this as? androidx.fragment.app.Fragment)?.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }
    /**
     * Delegates to handleError, which comes from ErrorHandler2.
     */
    fun handle(error: Throwable) = handleError(error)
    fun showCreditScore(score: ResponseCreditScoreDomain) = openScoreResult(score)
    fun showActivation(description: String, image: String, title: String) = showDescription(description, image, title)
    fun showStepFlow(steps: List<StepDomain>, requirements: List<ResponseStepRequirementsDomain>?) = showSteps(steps, requirements)
    fun setProgress(show: Boolean, requirements: List<ResponseStepRequirementsDomain>?) = showRequirements(show, requirements)
    fun setProfileActivated(message: String) = openActivationResult(message)
    fun setTacLoading(loading: Boolean) = setButtonLoading(loading)
    fun showDialogState(loading: Boolean) = setContentLoading(loading)
    /**
     * The names of these render calls do not say what they open; each one forwards to the open or
     * emit method on its right. Here that is the bank score flow.
     */
    fun showSuccessDialog() = openBankScoreFlow()
    /**
     * Opens the DigiPay score flow.
     */
    fun showActivationLoading() = openDigipayScoreFlow()
    /**
     * Asks the screen to emit the wallet info again.
     */
    fun showRetry() = emitWalletInfo()
    fun showChequeDetailWithFlow(detail: NavModelCreditChequeDetail, flows: NavModelChequeStateFlows, creditId: String) =
        openChequeFlow(detail, flows, creditId)
    /**
     * Opens one cheque stage. PlateDetailAction always returns an empty OneShot for this, so the
     * presenter has nothing to pass here from that state.
     */
    fun showPairDetails(detail: NavModelCreditChequeDetail, flow: NavModelChequeStateFlow) = openChequeDetail(detail, flow)
    fun showStepFlowDetails(data: BankScoreStreamData, flow: NavModelChequeStateFlow, navCreditId: Int) =
        openBankScoreResult(data, flow, navCreditId)
    fun showPaymentType(info: Triple<String, Int, CreditPaymentType>) = openPaymentInfo(info)
    /**
     * Opens the payment or navigation info for a (credit id, fund provider code) pair.
     */
    fun showActivationPair(info: Pair<String, Int>) = openNavigationInfo(info)
    fun showFlows(data: BankScoreStreamData, flows: NavModelChequeStateFlows) = openChequeStateFlows(data, flows)
    /**
     * Opens the verification info for a (credit id, fund provider code) pair.
     */
    fun showStatusBar(info: Pair<String, Int>) = openVerificationInfo(info)
}
