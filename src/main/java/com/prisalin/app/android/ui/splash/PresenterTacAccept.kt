/*
 * Turns accept clicks into calls to the terms acceptance use case and renders the resulting state.
 * Each click sends the request the view builds on the io scheduler, emitting a loading action
 * first and then a success or error action. reduce folds these actions from an empty
 * StateTacAccept.
 */
package com.prisalin.app.android.ui.splash

import com.prisalin.app.android.domain.model.tac.TacResponseDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.prisalin.app.android.slick.AnyPartialViewState

import tacusecase.UseCaseTacAccept

import tacview.ActionTacAcceptError
import tacview.ActionTacAcceptLoading
import tacview.ActionTacAcceptSuccess
import tacview.StateTacAccept
import tacview.ViewTacAccept

class PresenterTacAccept(
    main: Scheduler,
    io: Scheduler,
    private val useCaseTacAccept: UseCaseTacAccept
) :
    SlickPresenterUni<ViewTacAccept, StateTacAccept>(main, io) {
    override fun start(view: ViewTacAccept) {
        intent { selectAcceptClicks(it) }
            .flatMap {
                // The request is built at click time, so it carries the device details read when
                // the user taps.
                useCaseTacAccept.execute(view.tacRequest())
                    .subscribeOn(ioScheduler)
                    .map { toSuccessAction(it) }
                    .startWith(ActionTacAcceptLoading())
                    .onErrorReturn { toErrorAction(it) }
            }
            .run {
                reduce(
                    StateTacAccept(),
                    this
                )
            }
    }

    override fun render(state: StateTacAccept, view: ViewTacAccept) {
        view.showLoading(state.loading)
        // navigateToHome runs on every render whose state is accepted, not only the first.
        if (state.accepted) view.navigateToHome()
        view.handleError(state.error)
    }

    private fun selectAcceptClicks(it: ViewTacAccept): Observable<String> = it.acceptClicks

    private fun toSuccessAction(it: TacResponseDomain): AnyPartialViewState = ActionTacAcceptSuccess()
    private fun toErrorAction(it: Throwable): AnyPartialViewState = ActionTacAcceptError(it)
}
