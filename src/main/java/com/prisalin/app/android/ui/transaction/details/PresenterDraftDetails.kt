/*
 * Maps each DraftDetailsState onto the draft details view, with the main and io schedulers handed
 * to SlickPresenterUni. Every render updates the placeholder, the error, the close request, the
 * cancel loading state, the reference id and the tracking code. The detail fields, and the
 * enabling of the buttons, are applied only when draftDetail holds a value.
 */
package com.prisalin.app.android.ui.transaction.details

import com.prisalin.app.android.domain.usecase.purchase.PurchasePublisherUseCase
import com.prisalin.app.android.domain.usecase.transaction.DraftDetailUseCase
import com.prisalin.app.android.domain.usecase.transaction.detail.DraftCancelUseCase
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Scheduler

class PresenterDraftDetails(
    main: Scheduler,
    io: Scheduler,
    useCaseDraftDetail: DraftDetailUseCase,
    useCaseDraftCancel: DraftCancelUseCase,
    useCaseDigipayPurchasePublisher: PurchasePublisherUseCase
) :
    SlickPresenterUni<DraftDetailsView, DraftDetailsState>(main, io) {


    override fun renderState(state: DraftDetailsState, view: DraftDetailsView) {
        // Runs first so the placeholders are added or removed before any detail field is set.
        view.setPlaceholderVisible(state.loading())

        view.handleError(state.error())

        state.draftDetail().value?.also {
            // A null status is shown as an empty title.
            view.setTitle(it.status ?: "")
            view.setBackColor(it.color)
            view.setName(it.title)
            view.setAmount(it.amount)
            // The message container is made visible only when a message exists; this render never
            // hides it again.
            it.message?.also {
                view.showMessage(it)
            }
            view.showActivity(it.activityInfo)
           view.setImage(it.imageId)
            view.enableButtons()
        }

        if (state.continuePayment().value) {
            state.referenceId()?.takeIf { it.isNotEmpty() }?.also {
            }
        }

        if (state.close().value) {
            view.close()
        }

        state.errorEvent().value?.also {
            view.showError(it)
        }

        view.setCancelLoading(state.cancelLoading())
        // Pushed on every render so that the fragment's continue tap sends the latest reference id
        // and tracking code.
        view.setReferenceId(state.referenceId())
        view.setTrackingCode(state.trackingCode())
    }

    override fun attach(view: DraftDetailsView) {

    }

}
