package com.prisalin.app.android.ui.webView

import com.prisalin.app.android.slick.AnyPartialViewState as Action
import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.tac.TacSharedDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import tac.TacSaveAcceptLocal
import token.GetTokenUseCase
import io.reactivex.Observable as n_2
import io.reactivex.Scheduler as r_2
import webview.AccessTokenAction
import webview.ErrorAction
import webview.StatusBarAction
import webview.TacSavedAction
import webview.TermsState
import webview.TermsView

class PresenterWebView(
    main: r_2,
    io: r_2,
    private val useCaseSingleGetToken: GetTokenUseCase,
    private val accessTokenHeader: String,
    private val tokenType: String,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseTacSaveAcceptLocal: TacSaveAcceptLocal
) : SlickPresenterUni<TermsView, TermsState>(main, io) {
    override fun render(state: TermsState, view: TermsView) {
        if (state.showPage.value) view.loadPage(mapOf(accessTokenHeader to state.accessToken))
        if (state.closePage.value) view.navigateBack()
    }

    override fun bind(view: TermsView) {
        val accessTokenStream: n_2<Action> = useCaseSingleGetToken.execute(Unit)
            .u(io)
            .p { toAccessTokenAction(it) }
            .s { toErrorAction(it) }
            .toObservable()

        val statusBarStream: n_2<Action> =
            observe<TermsView, Int> { getStatusBarPublisher(it) }
                .doOnNext { publishStatusBarColor(it) }
                .map { toStatusBarAction(it) }
                .observeOn(main)

        val tacStream: n_2<Action> =
            observe<TermsView, Any> { getAcceptTacPublisher(it) }
                .flatMap { saveTacAccepted(it) }

        start(
            TermsState(),
            merge(
                accessTokenStream,
                statusBarStream,
                tacStream
            )
        )
    }

    /* Token Action */
    private fun toAccessTokenAction(it: UserTokenDomain): Action =
        AccessTokenAction(tokenType + " " + it.accessToken)

    /* Error Action */
    private fun toErrorAction(it: Throwable): Action =
        ErrorAction()

    /* StatusBar */
    private fun getStatusBarPublisher(view: TermsView): n_2<Int> =
        view.getThemeColor().publisher

    private fun publishStatusBarColor(integer: Int) {
        useCaseStatusBarColorPublisher.execute(StatusBarDomain(integer))
    }

    private fun toStatusBarAction(integer: Int): Action =
        StatusBarAction()

    /* Accept Tac */
    private fun getAcceptTacPublisher(view: TermsView): n_2<Any> =
        view.getAcceptTacPublisher()

    private fun saveTacAccepted(it: Any): n_2<Action> {
        return useCaseTacSaveAcceptLocal.execute(TacSharedDomain(true)).s(io)
            .d(n_2.just(1))
            .map { toTacSavedAction(it) }
    }

    private fun toTacSavedAction(integer: Int): Action =
        TacSavedAction()

}
