/*
 * Turns the feedback screen's user events into one state stream and draws each state back onto the
 * view. Send clicks carry a form that becomes a domain request and runs through the feedback use
 * case on the io scheduler, yielding a loading action and then a success or error action. These
 * are merged with text-change actions and folded by reduce from an empty StateFeedback, and each
 * resulting state goes to render.
 */
package com.prisalin.app.android.ui.feedback

import analytics.FirebaseAnalyticsService

import com.prisalin.app.android.domain.model.feedback.RequestFeedbackDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import feedbackusecase.UseCaseFeedback

import feedbackview.ActionFeedbackError
import feedbackview.ActionFeedbackLoading
import feedbackview.ActionFeedbackSuccess
import feedbackview.ActionFeedbackTextChanged
import feedbackview.FeedbackForm
import feedbackview.StateFeedback
import feedbackview.ViewFeedback

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.prisalin.app.android.slick.AnyPartialViewState

class PresenterFeedback(
    main: Scheduler,
    io: Scheduler,
    private val firebase: FirebaseAnalyticsService,
    private val useCaseFeedback: UseCaseFeedback
) :
    SlickPresenterUni<ViewFeedback, StateFeedback>(main, io) {
    override fun start(view: ViewFeedback) {
        // Logged on each start call, before the streams are set up.
        firebase.logEvent("feedback_page")
        intent { selectState(it) }
            .flatMap {
                useCaseFeedback.execute(
                    RequestFeedbackDomain(
                        it.message,
                        it.title,
                        it.appVersion,
                        it.deviceModel,
                        it.osVersion,
                        it.category
                    )
                )
                    .subscribeOn(ioScheduler)
                    .map { toSuccessAction(it) }
                    .onErrorReturn { toErrorAction(it) }
                    .startWith(ActionFeedbackLoading())
            }
            .run {
                reduce(
                    StateFeedback(),
                    merge(
                        this,
                        intent { selectInput(it) }
                            .map { toInputAction(it) }
                    )
                )
            }
    }

    override fun render(state: StateFeedback, view: ViewFeedback) {
        if (!state.loading) {
            // Send needs at least one character, and the max-length notice appears from 500, the
            // same limit the counter shows.
            view.setSendEnabled(state.textLength >= 1)
            view.showMaxLengthReached(state.textLength >= 500)
            view.showLoading(false)
        } else {
            view.setSendEnabled(false)
            view.showLoading(true)
        }
        // Whenever the state reports success, the sent notice is shown and the text field cleared.
        if (state.success.value) {
            view.showFeedbackSent()
            view.clearFeedbackText()
        }

        // A 42-character text renders as "42/500" with the counter active, and an empty one
        // renders as "0/500", inactive.
        view.setCharacterCount(String.format("%d/%d", state.textLength, 500))
        view.setCharacterCountActive(state.textLength > 0)
        view.handleError(state.error.value)
    }

    private fun selectInput(it: ViewFeedback): Observable<String> = it.feedbackTextChanges()

    private fun toInputAction(it: String): AnyPartialViewState = ActionFeedbackTextChanged(it)

    private fun selectState(it: ViewFeedback): Observable<FeedbackForm> {
        return it.sendFeedbackClicks()
    }

    private fun toSuccessAction(it: Unit): AnyPartialViewState {
        return ActionFeedbackSuccess()
    }

    private fun toErrorAction(it: Throwable): AnyPartialViewState {
        return ActionFeedbackError(it)
    }
}
