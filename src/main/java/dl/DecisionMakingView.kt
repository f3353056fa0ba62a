package dl

import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import com.prisalin.navigation.model.credit.Wallet
import io.reactivex.subjects.PublishSubject

/** The credit decision screen as PresenterCreditNavigationDecisionMaking drives it. */
interface DecisionMakingView : ErrorHandler2 {
    /** Asks for the credit wallets. */
    val closeSubject: PublishSubject<Unit>
    /** Asks for the volunteer state. */
    val formCloseSubject: PublishSubject<Unit>
    /** The decision the screen was opened with. */
    val decisionSubject: PublishSubject<NavModelCreditDecisionMaking>
    /** A credit's wallet to fetch for a feature action. */
    val actionSubject2: PublishSubject<Pair<String, FeatureActionType>>

    fun notifyDecisionReady()
    fun onWalletCheckRequested()
    fun onRetry()
    fun onFeatureAction(creditId: String, type: FeatureActionType)
    fun navigateToWallet(creditWallets: List<CreditWalletDomain>)
    fun navigateToResult(volunteerUrl: String)
    fun navigateToOnBoarding(volunteerUrl: String, chequeGuideUrl: String, cellOwnershipGuideUrl: String)
    fun navigateToPreRegistration(volunteerUrl: String, chequeGuideUrl: String, cellOwnershipGuideUrl: String)
    fun navigateToSteps(creditWallet: Wallet)
    fun navigateToContract(creditWallet: Wallet)
    fun navigateToWebView(creditWallet: Wallet)
    fun navigateBack()
}
