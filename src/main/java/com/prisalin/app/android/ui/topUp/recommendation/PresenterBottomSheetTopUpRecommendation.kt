/*
 * Turns pin, unpin, delete and dismiss events from a bottom sheet into partial view states for one
 * BottomSheetState. Each mutation calls a use case and emits a loading state first. It then emits
 * MutationSuccess, or DeleteFailed if the call errors, and on success it triggers the publish use
 * case. bind merges all four streams into subscribeState together with a fresh BottomSheetState.
 * render pushes the loading flags and any dismiss or close request back to the view.
 */
package com.prisalin.app.android.ui.topUp.recommendation

import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationDeleteDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RequestUpdateBillRecommendationDomain
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import topup.BottomSheetState
import topup.BottomSheetView
import topup.DeleteFailed
import topup.DeleteLoading
import topup.Dismissed
import topup.MutationSuccess
import topup.PinLoading
import topup.UnpinLoading
import usecase.TopUpRecommendationRepository
import usecase.TopUpRecommendationSource
import usecase.TopUpRecommendationStore

class PresenterBottomSheetTopUpRecommendation(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUpdateBillRecommendation: TopUpRecommendationRepository,
    private val useCaseDeleteBillRecommendation: TopUpRecommendationStore,
    private val useCaseUpdateBillPublish: TopUpRecommendationSource
) : SlickPresenterUni<BottomSheetView, BottomSheetState>(main, io) {
    /**
     * The three loading flags are written to the view on every render. dismissSheet and
     * closeDialog are called whenever a rendered state has the matching flag set.
     */
    override fun render(state: BottomSheetState, view: BottomSheetView) {
        view.setDeleteLoading(state.deleteLoading.value)
        view.pinLoading = state.pinLoading.value
        view.unpinLoading = state.unpinLoading.value
        if (state.dismiss.value) {
            view.dismissSheet()
        }
        if (state.close.value) {
            view.closeDialog()
        }
    }

    override fun bind(view: BottomSheetView) {
        // Because of flatMap, several requests can run at once, and a later click does not cancel
        // an earlier one.
        val deleteClickOut = viewEvents { it.selectDeleteClicks() }
            .flatMap { it.deleteRecommendation(view) }

        val pinOut = viewEvents { it.selectPinClicks() }
            .flatMap { it.pinRecommendation(view) }

        val unpinOut = viewEvents { it.selectUnpinClicks() }
            .flatMap { it.unpinRecommendation(view) }

        val dismissOut =
            viewEvents { it.selectDismissals() }
                .map { Dismissed() }

        subscribeState(
            BottomSheetState(),
            merge(pinOut, unpinOut, deleteClickOut, dismissOut)
        )
    }

    /**
     * These helpers take Any and cast it to BottomSheetView, so any other view type throws
     * ClassCastException.
     */
    private fun Any.selectPinClicks(): Observable<TargetedCellNumberItemDomain> {
        return (this as BottomSheetView).pinClicks()
    }

    private fun Any.selectDeleteClicks(): Observable<TargetedCellNumberItemDomain> {
        return (this as BottomSheetView).deleteClicks()
    }


    /**
     * Deletes by the item's id and the view's current recommendation type. Results are observed on
     * the main scheduler, so MutationSuccess and the publish call in doOnNext run there.
     * onErrorReturn turns a failure into DeleteFailed so the merged stream keeps running for later
     * clicks, and startWith emits DeleteLoading before the request.
     */
    private fun TargetedCellNumberItemDomain.deleteRecommendation(view: BottomSheetView): Observable<AnyPartialViewState> {
        return useCaseDeleteBillRecommendation.execute(
            RecommendationDeleteDomain(
                id,
                view.recommendationType()
            )
        )
            .observeOn(mainScheduler)
            .map<AnyPartialViewState> {
                MutationSuccess()
            }
            .doOnNext {
                it.mutationEvent()
            }
            .onErrorReturn {
                DeleteFailed(it)
            }
            .startWith(DeleteLoading())
    }

    /**
     * The receiver state is ignored. Every successful mutation calls the publish use case with
     * Unit, only for its effect.
     */
    private fun AnyPartialViewState.mutationEvent() {
        useCaseUpdateBillPublish.execute(Unit)
    }

    private fun Any.selectDismissals(): Observable<Boolean> {
        return (this as BottomSheetView).dismissals()
    }

    /**
     * Sends true as the pinned flag, along with the item's current title and id. For example,
     * title "Mom" and id 5 become (type, true, "Mom", 5). Failures here are also reported as
     * DeleteFailed, and PinLoading is emitted first.
     */
    private fun TargetedCellNumberItemDomain.pinRecommendation(view: BottomSheetView): Observable<AnyPartialViewState> {
        return useCaseUpdateBillRecommendation.execute(
            RequestUpdateBillRecommendationDomain(
                view.recommendationType(),
                true,
                title,
                id
            )
        )
            .observeOn(mainScheduler)
            .map<AnyPartialViewState> {
                MutationSuccess()
            }
            .doOnNext {
                it.mutationEvent()
            }
            .onErrorReturn {
                DeleteFailed(it)
            }
            .startWith(PinLoading())
    }

    private fun Any.selectUnpinClicks(): Observable<TargetedCellNumberItemDomain> {
        return (this as BottomSheetView).unpinClicks()
    }

    /**
     * Works like pinRecommendation, but sends false as the pinned flag and emits UnpinLoading as
     * the first state.
     */
    private fun TargetedCellNumberItemDomain.unpinRecommendation(view: BottomSheetView): Observable<AnyPartialViewState> {
        return useCaseUpdateBillRecommendation.execute(
            RequestUpdateBillRecommendationDomain(
                view.recommendationType(),
                false,
                title,
                id
            )
        )
            .observeOn(mainScheduler)
            .map<AnyPartialViewState> {
                MutationSuccess()
            }
            .doOnNext {
                it.mutationEvent()
            }
            .onErrorReturn {
                DeleteFailed(it)
            }
            .startWith(UnpinLoading())
    }

}
