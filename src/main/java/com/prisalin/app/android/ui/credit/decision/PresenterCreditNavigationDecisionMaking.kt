/*
 * Drives the credit decision screen: start merges the view's event subjects into one stream of
 * partial states, and render turns each resulting DecisionMakingState into view calls. Status bar
 * colour events are published and reduced to an empty action. Close and retry events trigger
 * wallet or volunteer-state fetches on the io scheduler, while decision and action events carry
 * the navigation decision and a fund-provider wallet lookup. Each fetch turns its error into a
 * failure partial state, so one failed request does not end the merged stream.
 */
package com.prisalin.app.android.ui.credit.decision

import com.prisalin.app.android.domain.model.credit.inquiry.state.ResponseVolunteerStateDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletFundProviderCodeDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import dl.ActionFailed
import dl.DecisionLoaded
import dl.DecisionMakingState
import dl.DecisionMakingView
import dl.EmptyAction
import dl.VolunteerFailed
import dl.VolunteerLoaded
import dl.WalletFundLoaded
import dl.WalletsFailed
import dl.WalletsLoaded
import io.reactivex.Scheduler
import li.UseCaseVolunteerState
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import wi.UseCaseCreditWallet
import wi.UseCaseCreditWalletFundProviderCode
import com.prisalin.app.android.slick.AnyPartialViewState

/**
 * The main and io schedulers go to the base class and are read back as mainScheduler and
 * ioScheduler.
 */
class PresenterCreditNavigationDecisionMaking(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditWallet: UseCaseCreditWallet,
    private val useCaseCreditWalletFundProviderCode: UseCaseCreditWalletFundProviderCode,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseVolunteerState: UseCaseVolunteerState
) : SlickPresenterUni<DecisionMakingView, DecisionMakingState>(
    main,
    io
) {

    override fun render(state: DecisionMakingState, view: DecisionMakingView) {
        // Errors reach the view first, before any flag or navigation in the same state is handled.
        state.error.value?.let { view.handleError(it) }
        // Makes the view emit closeSubject, which start maps to a wallet fetch.
        if (state.walletCheck.value) view.onWalletCheckRequested()
        // Makes the view emit formCloseSubject, which start maps to a volunteer state fetch.
        if (state.retry.value) view.onRetry()
        // The view replies with the decision argument or, lacking one, a wallet reload.
        if (state.notifyDecision.value) view.notifyDecisionReady()
        // NONE falls to the empty else branch, so no navigation happens for it.
        when (state.destination.value) {
            Destination.WALLET -> view.navigateToWallet(state.wallets)
            Destination.RESULT -> view.navigateToResult(state.resultUrl)
            Destination.ON_BOARDING -> view.navigateToOnBoarding(state.resultUrl, state.chequeGuideUrl, state.cellOwnershipGuideUrl)
            // FORM opens pre-registration with the same three URLs that ON_BOARDING uses.
            Destination.FORM -> view.navigateToPreRegistration(state.resultUrl, state.chequeGuideUrl, state.cellOwnershipGuideUrl)
            Destination.ERROR -> view.navigateBack()
            // CHECK_WALLET navigates nowhere; it triggers the same wallet reload as the
            // walletCheck flag.
            Destination.CHECK_WALLET -> view.onWalletCheckRequested()
            else -> {
            }
        }
        // An empty resultPageUrl maps to null and is skipped, while any non-empty value, even one
        // character long, opens the result page independently of the destination branch above.
        state.resultPageUrl.value.let {
            when (it.length) {
                0 -> null
                else -> it
            }
        }?.let {
            view.navigateToResult(it)
        }
        // Runs only when a decision is present; its destination string is mapped to a
        // FeatureActionType, and only CREDIT_CONTRACT and CREDIT_ACTIVATION lead to a view call.
        if (state.actionRequested.value) state.decision?.apply {
            FeatureActionType.actionOf(destination).also {
                when (it) {
                    FeatureActionType.CREDIT_CONTRACT -> {
                        var handled = false
                        // With a loaded wallet the view navigates; without one, the action goes
                        // back out through actionSubject2 so walletFundAction can load that
                        // credit's wallet.
                        state.wallet.value?.let {
                            // shouldAcceptTac is compared with true, so null counts as false; for
                            // example, true with an empty tacUrl still goes to the contract, not
                            // the web view.
                            if (shouldAcceptTac == true) {
                                if (!tacUrl.isNullOrEmpty()) {
                                    view.navigateToWebView(it)
                                } else
                                    view.navigateToContract(it)
                            } else
                                view.navigateToContract(it)
                            handled = true
                        }
                        // handled stays false only when state.wallet.value is null.
                        if (!handled) {
                            view.onFeatureAction(creditId, FeatureActionType.CREDIT_CONTRACT)
                        }
                    }
                    FeatureActionType.CREDIT_ACTIVATION -> {
                        var handled = false
                        // Branches the same way as CREDIT_CONTRACT, but a wallet without a terms
                        // page goes to the activation steps instead.
                        state.wallet.value?.let {
                            if (shouldAcceptTac == true) {
                                if (!tacUrl.isNullOrEmpty()) {
                                    view.navigateToWebView(it)
                                } else
                                    view.navigateToSteps(it)
                            } else
                                view.navigateToSteps(it)
                            handled = true
                        }
                        if (!handled) {
                            view.onFeatureAction(creditId, FeatureActionType.CREDIT_ACTIVATION)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun start(view: DecisionMakingView) {
        // The merged partial states go to subscribe together with a fresh DecisionMakingState.
        // Fetches use flatMap, so a new event starts a request without cancelling one already in
        // flight.
        subscribe(
            DecisionMakingState(),
            merge(
                intent { statusBarEvents(it) }
                    .doOnNext { integer ->
                        useCaseStatusBarColorPublisher.publish(StatusBarDomain(integer))
                    }
                    .map { emptyAction(it) }
                    .observeOn(mainScheduler),
                intent { closeEvents(it) }
                    .flatMap { walletRequest(it) },
                intent { formCloseEvents(it) }
                    .flatMap { volunteerRequest(it) },
                intent { decisionEvents(it) }
                    .map { decisionAction(it) },
                intent { actionEvents(it) }
                    .flatMap { walletFundAction(it) }
            )
        )
    }

    private fun closeEvents(it: DecisionMakingView) = it.closeSubject

    private fun formCloseEvents(it: DecisionMakingView) = it.formCloseSubject

    /**
     * The Unit event is ignored; the volunteer use case runs on ioScheduler, and its result or
     * error becomes VolunteerLoaded or VolunteerFailed.
     */
    private fun volunteerRequest(it: Unit) = useCaseVolunteerState.execute(Unit)
        .subscribeOn(ioScheduler)
        .map { volunteerAction(it) }
        .onErrorReturn { volunteerError(it) }

    private fun volunteerAction(it: ResponseVolunteerStateDomain): AnyPartialViewState =
        VolunteerLoaded(it.state, it.resultUrl, it.chequeGuideUrl, it.cellOwnershipGuideUrl)

    private fun volunteerError(it: Throwable): AnyPartialViewState = VolunteerFailed(it)

    private fun decisionEvents(it: DecisionMakingView) = it.decisionSubject

    /**
     * input.first is the credit id sent to the lookup; input.second is carried into
     * WalletFundLoaded alongside the returned wallet.
     */
    private fun walletFundAction(input: Pair<String, FeatureActionType>) = useCaseCreditWalletFundProviderCode.execute(input.first)
        .subscribeOn(ioScheduler)
        .map { creditWalletFundAction(input, it) }
        .onErrorReturn { walletFundError(it) }

    private fun creditWalletFundAction(f: Pair<String, FeatureActionType>, response: ResponseCreditWalletFundProviderCodeDomain): AnyPartialViewState =
        WalletFundLoaded(response.creditWallet, f.second)

    private fun walletFundError(it: Throwable): AnyPartialViewState = ActionFailed(it)

    /**
     * The colour is consumed by the publish side effect in start, and this partial state carries
     * none of it.
     */
    private fun emptyAction(it: Int): AnyPartialViewState = EmptyAction()

    /**
     * A result becomes WalletsLoaded with the wallet list and the hasVolunteers flag; failures
     * become WalletsFailed.
     */
    private fun walletRequest(it: Unit) = useCaseCreditWallet.execute(Unit)
        .subscribeOn(ioScheduler)
        .map { walletAction(it) }
        .onErrorReturn { walletError(it) }

    private fun walletAction(it: ResponseCreditWalletDomain): AnyPartialViewState = WalletsLoaded(it.creditWallets, it.hasVolunteers)

    private fun walletError(it: Throwable): AnyPartialViewState = WalletsFailed(it)

    private fun decisionAction(nav: NavModelCreditDecisionMaking): AnyPartialViewState = DecisionLoaded(nav)

    /**
     * Emits Int colour values from the view's theme colour publisher.
     */
    private fun statusBarEvents(it: DecisionMakingView) = it.getThemeColor().publisher

    private fun actionEvents(it: DecisionMakingView) = it.actionSubject2

}
