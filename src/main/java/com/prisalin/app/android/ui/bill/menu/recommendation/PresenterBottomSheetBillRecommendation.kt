/*
 * Drives the bill recommendation bottom sheet: pin, unpin and delete taps each trigger a use case
 * call, while a retry tap only emits a RetryRequested state. Pin, unpin and delete streams each
 * start with their own started state, then emit a success or an error state. bind merges the four
 * streams and hands them to reduce with a fresh RecommendationState. render pushes the pinned,
 * unpinned and loading flags to the view on every state, and calls showDeleted or closeDialog only
 * when those flags are set.
 */
package com.prisalin.app.android.ui.bill.menu.recommendation

import usecase.TopUpRecommendationRepository
import usecase.TopUpRecommendationStore

import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationDeleteDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RequestUpdateBillRecommendationDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseBillRecommendationUpdateDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.prisalin.app.android.slick.AnyPartialViewState

import billrecommendation.DeleteStarted
import billrecommendation.PinRequested
import billrecommendation.RecommendationError
import billrecommendation.RecommendationState
import billrecommendation.RecommendationSuccess
import billrecommendation.RecommendationView
import billrecommendation.RetryRequested
import billrecommendation.UnpinRequested

class PresenterBottomSheetBillRecommendation(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUpdateBillRecommendation: TopUpRecommendationRepository,
    private val useCaseDeleteBillRecommendation: TopUpRecommendationStore

) : SlickPresenterUni<RecommendationView, RecommendationState>(main, io) {

    /**
     * setPinned, setUnpinned and setLoading run on every state; showDeleted and closeDialog run on
     * each render in which their flag is true, not just once.
     */
    override fun render(state: RecommendationState, view: RecommendationView) {
        view.setPinned(state.pinned.value)
        view.setUnpinned(state.unpinned.value)
        view.setLoading(state.loading.value)
        if (state.deleted.value) {
            view.showDeleted()
        }
        if (state.close.value) {
            view.closeDialog()
        }
    }

    override fun bind(view: RecommendationView) {
        // Inside these lambdas this is the presenter, passed to the companion helpers so they
        // reach its use cases and io scheduler.
        val pinRecommendation = intent { selectPinIntent(it) }.flatMap { pinRecommendation(this, it) }
        val unpinRecommendation = intent { selectUnpinIntent(it) }.flatMap { unpinRecommendation(this, it) }
        val deleteRecommendation = intent { selectRemoveIntent(it) }.flatMap { deleteRecommendation(this, it) }
        val retryRequest = intent { selectRetryIntent(it) }.map { toRetryResult(it) }
        reduce(
            RecommendationState(),
            merge(pinRecommendation, unpinRecommendation, deleteRecommendation, retryRequest)
        )
    }


    companion object {

        private fun selectPinIntent(it: RecommendationView) = it.pinClicks

        private fun pinRecommendation(
            presenter: PresenterBottomSheetBillRecommendation,
            it: RecommendationsItemDomain
        ): Observable<AnyPartialViewState> {
            // Pin and unpin send the same request except for the pinned flag, and both reuse the
            // item's current title as the alias.
            return presenter.useCaseUpdateBillRecommendation(
                RequestUpdateBillRecommendationDomain(
                    recommendationType = RecommendationType.BILL,
                    pinned = true,
                    alias = it.title,
                    id = it.id
                )
            ).subscribeOn(presenter.ioScheduler)
                .map { toPinSuccess(it) }
                .onErrorReturn { toPinError(it) }
                .startWith(PinRequested())
        }

        /**
         * The response is ignored: pin, unpin and delete all map success to the same
         * RecommendationSuccess, so only the preceding started state tells them apart.
         */
        private fun toPinSuccess(it: ResponseBillRecommendationUpdateDomain): AnyPartialViewState {
            return RecommendationSuccess()
        }

        private fun toPinError(it: Throwable): AnyPartialViewState {
            return RecommendationError(it)
        }


        private fun selectUnpinIntent(it: RecommendationView) = it.unpinClicks

        private fun unpinRecommendation(
            presenter: PresenterBottomSheetBillRecommendation,
            it: RecommendationsItemDomain
        ): Observable<AnyPartialViewState> {
            return presenter.useCaseUpdateBillRecommendation(
                RequestUpdateBillRecommendationDomain(
                    recommendationType = RecommendationType.BILL,
                    pinned = false,
                    alias = it.title,
                    id = it.id
                )
            ).subscribeOn(presenter.ioScheduler)
                .map { toUnpinSuccess(it) }
                .onErrorReturn { toUnpinError(it) }
                .startWith(UnpinRequested())
        }

        private fun toUnpinSuccess(it: ResponseBillRecommendationUpdateDomain): AnyPartialViewState {
            return RecommendationSuccess()
        }

        private fun toUnpinError(it: Throwable): AnyPartialViewState {
            return RecommendationError(it)
        }

        private fun selectRemoveIntent(it: RecommendationView) = it.removeClicks

        private fun deleteRecommendation(
            presenter: PresenterBottomSheetBillRecommendation,
            it: RecommendationsItemDomain
        ): Observable<AnyPartialViewState> {
            // Delete sends only the item's id and the BILL type, and its result goes through the
            // same started, success or error sequence.
            return presenter.useCaseDeleteBillRecommendation(
                RecommendationDeleteDomain(
                    id = it.id, recommendationType = RecommendationType.BILL
                )
            ).subscribeOn(presenter.ioScheduler)
                .map { toDeleteSuccess(it) }
                .onErrorReturn { toDeleteError(it) }
                .startWith(DeleteStarted())
        }

        private fun toDeleteSuccess(it: ResponseBillRecommendationUpdateDomain): AnyPartialViewState {
            return RecommendationSuccess()
        }

        private fun toDeleteError(it: Throwable): AnyPartialViewState {
            return RecommendationError(it)
        }

        private fun selectRetryIntent(it: RecommendationView) = it.retryClicks

       /**
        * Any retry click becomes RetryRequested directly, with no use case call and no started
        * state.
        */
       private fun toRetryResult(it: Any): AnyPartialViewState {
           return RetryRequested()
       }
    }
}
