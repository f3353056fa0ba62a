/*
 * Merges three streams of partial states into one CreditWebViewState and hands each result to
 * renderState. The first stream fetches the stored token once per attach. The second applies the
 * view's theme colour to the status bar. The third turns each accept click into a request. Each
 * failure is mapped to an action instead of an error, so the merged stream keeps running.
 */
package com.prisalin.app.android.ui.credit.tac

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.credit.tac.ResponseAcceptCreditTacDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import tac.UseCaseWalletAcceptTac
import creditwebview.AcceptTacErrorAction
import creditwebview.AcceptTacLoadingAction
import creditwebview.AcceptTacSuccessAction
import creditwebview.CreditWebView
import creditwebview.CreditWebViewState
import creditwebview.EmptyAction
import creditwebview.TokenAction
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.domain.usecase.token.GetTokenUseCase

class PresenterCreditWebView(
    main: Scheduler,
    io: Scheduler,
    private val useCaseSingleGetToken: GetTokenUseCase,
    private val accessTokenHeader: String,
    private val tokenType: String,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseCreditAcceptTac: UseCaseWalletAcceptTac,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<CreditWebView, CreditWebViewState>(main, io) {
    override fun onAttached(view: CreditWebView) {
        // Runs on io; if tokenType is "Bearer" and the access token is "abc", the action carries
        // "Bearer abc".
        val tokenAction = useCaseSingleGetToken.execute(Unit)
            .subscribeOn(io)
            .map { buildTokenAction(it) }
            .onErrorReturn { tokenErrorAction(it) }.toObservable()
        // The colour is applied only as a side effect, and each value becomes EmptyAction.
        val statusBarAction = intent { getStatusBarPublisher(it) }
            .doOnNext { applyStatusBarColor(it) }
            .map { statusBarErrorAction(it) }
            .observeOn(main)

        // Each click is tracked before its request starts; flatMap lets a later click start a new
        // request while an earlier one is still running.
        val acceptTacActionSource = intent { getAcceptTacSource(it) }
            .doOnNext { trackAcceptTac(it) }
            .flatMap { acceptTacRequest(it) }

        subscribeActions(CreditWebViewState(), merge(tokenAction, statusBarAction, acceptTacActionSource))
    }

    override fun renderState(state: CreditWebViewState, view: CreditWebView) {
        view.setLoading(state.isLoading)
        view.setAcceptTacEnabled(state.enableButton)
        // The page is loaded with one header, named accessTokenHeader, whose value is the token
        // string.
        if (state.shouldLoadUrl.value)
            view.loadUrl(mapOf(accessTokenHeader to state.token))
        if (state.successAcceptTac.value) {
            view.navigateToSteps()
        }
        state.errorAcceptTac.value?.let {
            view.processErrorHandler(it)
        }

    }


    private fun buildTokenAction(it: UserTokenDomain): AnyPartialViewState = TokenAction("$tokenType ${it.accessToken}")


    /**
     * A failed token fetch emits EmptyAction instead of a TokenAction.
     */
    private fun tokenErrorAction(it: Throwable): AnyPartialViewState {
        return EmptyAction()
    }


    private fun getStatusBarPublisher(it: CreditWebView) = it.getThemeColor().publisher

    private fun applyStatusBarColor(it: Int) {
        useCaseStatusBarColorPublisher.setColorStatusBar(StatusBarDomain(it))
    }

    private fun statusBarErrorAction(it: Int): AnyPartialViewState {
        return EmptyAction()
    }

    private fun getAcceptTacSource(it: CreditWebView) = it.acceptTac

    private fun trackAcceptTac(it: Any) {
        trackEvent("Credit_Act_TAC_Conf")
    }

    // Emits the loading action first, then the request's result or error
    private fun acceptTacRequest(it: Any) = useCaseCreditAcceptTac.execute(Unit).subscribeOn(io).map {
        acceptTacSuccess(it)
    }.startWith(AcceptTacLoadingAction())
        .onErrorReturn { acceptTacError(it) }

    private fun acceptTacSuccess(it: ResponseAcceptCreditTacDomain): AnyPartialViewState = AcceptTacSuccessAction()

    private fun acceptTacError(it: Throwable): AnyPartialViewState = AcceptTacErrorAction(it)

    /**
     * Sends the tag as an event through the analytics tracker.
     */
    fun trackEvent(tag: String) {
        firebase.sendEvent(tag)
    }
}
