/*
 * Screen that decides where the credit flow goes next: it forwards events to the injected
 * presenter through subjects and carries out the navigation the presenter picks. The presenter is
 * attached as a lifecycle observer in onCreate and detached in onDestroy. Its start reads
 * closeSubject, formCloseSubject, decisionSubject and actionSubject2, so the callbacks here that
 * emit on them feed new requests back into it. Each forward navigation pops up to and including
 * the credit_navigation graph, so pressing back after leaving never returns to this screen.
 */
package com.prisalin.app.android.ui.credit.decision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistration
import com.prisalin.navigation.model.credit.NavModelCreditWallet
import com.prisalin.navigation.model.credit.NavModelInstallmentList
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.navigation.model.credit.WalletStatus
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingDirections
import com.prisalin.app.android.ui.credit.decision.FragmentCreditNavigationDecisionMakingArgs
import dl.DecisionMakingView
import dn.toWallet
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_credit_navigation_decision_making.toolbar_2
import org.koin.android.ext.android.inject

class FragmentCreditNavigationDecisionMaking : FragmentBase(), DecisionMakingView {

    private val presenter: PresenterCreditNavigationDecisionMaking by inject()
    /**
     * Holds an optional decision whose tacUrl, tacTitle and shouldAcceptTac feed the steps and web
     * view routes; when it is absent, notifyDecisionReady falls back to a wallet reload.
     */
    private val navArgs by navArgs<FragmentCreditNavigationDecisionMakingArgs>()
    private val retrySubject = PublishSubject.create<Unit>()
    /**
     * The presenter maps this to a credit wallet fetch; it is emitted when no decision argument
     * exists or a wallet check is requested.
     */
    override val closeSubject = PublishSubject.create<Unit>()
    /**
     * The presenter maps this to a volunteer state fetch; onRetry emits it.
     */
    override val formCloseSubject = PublishSubject.create<Unit>()
    /**
     * Carries the navigation-argument decision to the presenter, which turns it into a
     * DecisionLoaded partial state.
     */
    override val decisionSubject = PublishSubject.create<NavModelCreditDecisionMaking>()
    /**
     * Carries a credit id and the requested action; the presenter looks up that credit's wallet by
     * fund provider code and pairs it with the action.
     */
    override val actionSubject2 = PublishSubject.create<Pair<String, FeatureActionType>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_credit_navigation_decision_making, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the addObserver in onCreate, so the presenter gets no lifecycle callbacks after
        // this fragment is destroyed.
        lifecycle.removeObserver(presenter)
    }

    override fun navigateToSteps(creditWallet: Wallet) {
        // Passes the wallet plus the decision's terms title and URL; both are null when no
        // decision argument was given.
        navigate(
            R.id.action_credit_navigation_decision_making_to_steps,
            bundleOf(
                "data" to creditWallet,
                "tacUrl" to navArgs.decision?.tacUrl,
                "tacTitle" to navArgs.decision?.tacTitle
            ),
            navOptions {
                // An inclusive pop removes the whole credit_navigation graph, this screen
                // included, from the back stack before the next destination opens.
                popUpTo(R.id.credit_navigation) {
                    inclusive = true
                }
            }
        )
    }

    override fun notifyDecisionReady() {
        // Either branch pushes work into the presenter: a decision yields DecisionLoaded,
        // otherwise the wallet list is fetched.
        if (navArgs.decision != null)
            decisionSubject.onNext(navArgs.decision!!)
        else
            closeSubject.onNext(Unit)
    }

    override fun navigateToContract(creditWallet: Wallet) {
        // A missing title becomes an empty string and a missing status becomes
        // WalletStatus.UNKNOWN, so the installment list model always gets non-null values.
        navigateWithDirection(
            FragmentCreditNavigationDecisionMakingDirections.toInstallmentList(
                NavModelInstallmentList(
                    creditWallet.title.orEmpty(),
                    creditWallet.navCreditId,
                    creditWallet.navFunProviderCode,
                    creditWallet.color,
                    creditWallet.status ?: WalletStatus.UNKNOWN
                )
            ),
            navOptions {
                popUpTo(R.id.credit_navigation) {
                    inclusive = true
                }
            }
        )
    }

    override fun navigateBack() {
        // The presenter calls this for the ERROR destination; unlike the forward routes, it pops
        // only the current entry.
        findNavController().popBackStack()
    }

    override fun navigateToOnBoarding(volunteerUrl: String, chequeGuideUrl: String, cellOwnershipGuideUrl: String) {
        // The volunteer URL travels under the bundle key resultUrl.
        navigate(
            R.id.action_credit_navigation_decision_making_to_on_boarding,
            bundleOf(
                "resultUrl" to volunteerUrl,
                "chequeGuideUrl" to chequeGuideUrl,
                "cellOwnershipGuideUrl" to cellOwnershipGuideUrl
            ),
            navOptions {
                popUpTo(R.id.credit_navigation) {
                    inclusive = true
                }
            }
        )
    }

    override fun onRetry() {
        // A retry requests volunteer state again rather than the wallet list.
        formCloseSubject.onNext(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close icon first signals the back-press stream, then pops this screen.
        setupToolbar(
            toolbar = toolbar_2,
            title = getString(R.string.credit_purchase_label),
            navigationIcon = R.drawable.ic_close_steel_700,
            onNavigationClick = {
                getBackPressEvents().onNext(Unit)
                findNavController().popBackStack()
            })
    }

    override fun navigateToPreRegistration(volunteerUrl: String, chequeGuideUrl: String, cellOwnershipGuideUrl: String) {
        navigateWithDirection(
            FragmentCreditNavigationDecisionMakingDirections.toPreRegistration(
                NavModelCreditPreRegistration(
                    volunteerUrl,
                    ""
                )
            ),
            navOptions {
                popUpTo(R.id.credit_navigation) {
                    inclusive = true
                }
            }
        )
    }

    override fun onFeatureAction(creditId: String, type: FeatureActionType) {
        // The presenter's walletFundAction consumes this pair and uses the credit id as the lookup
        // key.
        actionSubject2.onNext(Pair(creditId, type))
    }

    override fun onWalletCheckRequested() {
        // Has the same effect as a missing decision: the presenter reloads the credit wallets.
        closeSubject.onNext(Unit)
    }

    override fun navigateToWallet(creditWallets: List<CreditWalletDomain>) {
        // Each domain wallet is converted with toWallet, and the whole list is wrapped in one
        // NavModelCreditWallet bundle entry.
        navigate(
            R.id.action_credit_navigation_decision_making_to_wallet,
            bundleOf("walletList" to NavModelCreditWallet(creditWallets.map { it.toWallet() })),
            navOptions {
                popUpTo(R.id.credit_navigation) {
                    inclusive = true
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(presenter)
    }

    override fun navigateToResult(volunteerUrl: String) {
        // Opens the result page with the pre-registration title and a visible toolbar.
        navigate(
            R.id.action_credit_navigation_decision_making_to_result,
            bundleOf("url" to volunteerUrl, "title" to getString(R.string.pre_registration_title_label), "showToolbar" to true),
            navOptions {
                popUpTo(R.id.credit_navigation) {
                    inclusive = true
                }
            }
        )
    }

    override fun navigateToWebView(creditWallet: Wallet) {
        // Navigates only when both the decision argument and its tacUrl are non-null; otherwise
        // the call does nothing.
        navArgs.decision?.apply {
            tacUrl?.apply {
                // Inside the inner apply, this is the tacUrl string, while tacTitle and
                // shouldAcceptTac resolve on the decision.
                navigate(
                    R.id.action_credit_navigation_decision_making_to_credit_web_view,
                    bundleOf("data" to creditWallet, "url" to this, "title" to tacTitle, "showToolbar" to true, "shouldAcceptTac" to shouldAcceptTac),
                    navOptions {
                        popUpTo(R.id.credit_navigation) {
                            inclusive = true
                        }
                    }
                )
            }
        }
    }
}
