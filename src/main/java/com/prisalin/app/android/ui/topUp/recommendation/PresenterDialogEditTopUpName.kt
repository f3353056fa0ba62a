/*
 * Drives the rename dialog. Each non-empty name from the view becomes an update request, and a
 * cancel click closes the dialog without any request. Both streams are merged into one
 * DialogEditState. render maps the state's loading flag to setLoading and its close flag to
 * closeDialog.
 */
package com.prisalin.app.android.ui.topUp.recommendation

import com.prisalin.app.android.domain.model.bill.recommendation.RequestUpdateBillRecommendationDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import topup.DialogEditState
import topup.NameUpdated
import topup.TopUpNameView
import topup.UpdateFailed
import topup.UpdateLoading
import usecase.TopUpRecommendationRepository
import usecase.TopUpRecommendationSource

class PresenterDialogEditTopUpName(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUpdateBillRecommendation: TopUpRecommendationRepository,
    private val useCaseUpdateBillPublish: TopUpRecommendationSource
) : SlickPresenterUni<TopUpNameView, DialogEditState>(main, io) {
    override fun render(state: DialogEditState, view: TopUpNameView) {
        view.setLoading(state.loading.value)
        if (state.close.value) {
            view.closeDialog()
        }
    }

    override fun bind(view: TopUpNameView) {
        // Empty names are dropped here, so saving an empty field does nothing.
        val nameChangesOut = viewEvents { it.selectNameChanges() }
            .filter { it.isNotEmpty() }
            .flatMap { it.updateName(view) }

        // Cancel emits the same NameUpdated state as a successful save, so both reach the same
        // state change, but cancel sends no request.
        val closeOut = viewEvents { it.selectClearClicks() }
            .map { NameUpdated() }

        subscribeState(DialogEditState(), merge(nameChangesOut, closeOut))
    }

    /**
     * Reads the property when called, so it gets whichever stream the fragment has assigned by
     * then.
     */
    private fun Any.selectNameChanges(): Observable<String> {
        return (this as TopUpNameView).nameChanges
    }

    /**
     * Keeps the item's pinned flag and id and replaces only the title. For example, "Home" becomes
     * (type, params.pinned, "Home", params.id). UpdateLoading comes first, errors become
     * UpdateFailed instead of ending the stream, and success triggers the publish call.
     */
    private fun String.updateName(view: TopUpNameView): Observable<AnyPartialViewState> {
        return useCaseUpdateBillRecommendation.execute(
            RequestUpdateBillRecommendationDomain(
                view.type,
                view.params.pinned,
                this,
                view.params.id
            )
        )
            .observeOn(mainScheduler)
            .map<AnyPartialViewState> {
                NameUpdated()
            }
            .doOnNext { it.mutationEvent() }
            .onErrorReturn {
                UpdateFailed(
                    it
                )
            }
            .startWith(UpdateLoading())
    }

    private fun AnyPartialViewState.mutationEvent() {
        useCaseUpdateBillPublish.execute(Unit)
    }

    private fun Any.selectClearClicks(): Observable<Any> {
        return (this as TopUpNameView).clearClicks
    }

}
