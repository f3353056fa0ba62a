/*
 * Drives the web-view screen from one merged stream of partial states: a fetched access token,
 * status bar colors from the view, and accept clicks. bind builds these streams and starts them
 * from an empty TermsState. render then turns each state into view calls, either loading the page
 * with the token header or navigating back.
 */
package com.prisalin.app.android.ui.webView

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.tac.TacSharedDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import tac.TacSaveAcceptLocal
import token.GetTokenUseCase
import io.reactivex.Observable
import io.reactivex.Scheduler
import webview.AccessTokenAction
import webview.ErrorAction
import webview.StatusBarAction
import webview.TacSavedAction
import webview.TermsState
import webview.TermsView

class PresenterWebView(
    main: Scheduler,
    io: Scheduler,
    private val useCaseSingleGetToken: GetTokenUseCase,
    private val accessTokenHeader: String,
    private val tokenType: String,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseTacSaveAcceptLocal: TacSaveAcceptLocal
) : SlickPresenterUni<TermsView, TermsState>(main, io) {
    override fun render(state: TermsState, view: TermsView) {
        // The two flags are checked independently, so a single state with both set loads the page
        // and then navigates back.
        if (state.showPage.value) view.loadPage(mapOf(accessTokenHeader to state.accessToken))
        if (state.closePage.value) view.navigateBack()
    }

    override fun bind(view: TermsView) {
        // Token values go through toAccessTokenAction, which joins tokenType and the token with
        // one space, so type Bearer and token abc give Bearer abc; errors go to ErrorAction.
        val accessTokenStream: Observable<AnyPartialViewState> = useCaseSingleGetToken.execute(Unit)
            .u(io)
            .p { toAccessTokenAction(it) }
            .s { toErrorAction(it) }
            .toObservable()

        // Each color is sent to the status bar use case as a side effect before it becomes a
        // StatusBarAction.
        val statusBarStream: Observable<AnyPartialViewState> =
            observe<TermsView, Int> { getStatusBarPublisher(it) }
                .doOnNext { publishStatusBarColor(it) }
                .map { toStatusBarAction(it) }
                .observeOn(main)

        // Because of flatMap, a new click can start a save while an earlier save is still running.
        val tacStream: Observable<AnyPartialViewState> =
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
    private fun toAccessTokenAction(it: UserTokenDomain): AnyPartialViewState =
        AccessTokenAction(tokenType + " " + it.accessToken)

    /* Error Action */
    private fun toErrorAction(it: Throwable): AnyPartialViewState =
        ErrorAction()

    /* StatusBar */
    private fun getStatusBarPublisher(view: TermsView): Observable<Int> =
        view.getThemeColor().publisher

    private fun publishStatusBarColor(integer: Int) {
        useCaseStatusBarColorPublisher.execute(StatusBarDomain(integer))
    }

    private fun toStatusBarAction(integer: Int): AnyPartialViewState =
        StatusBarAction()

    /* Accept Tac */
    private fun getAcceptTacPublisher(view: TermsView): Observable<Any> =
        view.getAcceptTacPublisher()

    /**
     * The click payload is ignored, and every click saves acceptance as true.
     */
    private fun saveTacAccepted(it: Any): Observable<AnyPartialViewState> {
        return useCaseTacSaveAcceptLocal.execute(TacSharedDomain(true)).s(io)
            .d(Observable.just(1))
            .map { toTacSavedAction(it) }
    }

    private fun toTacSavedAction(integer: Int): AnyPartialViewState =
        TacSavedAction()

}
