/*
 * Drives the cheque upload screen from view streams. Item selection, upload requests, confirm
 * requests, the publisher flag, the submitted document list, and retry and hide clicks are each
 * mapped to a partial state action. These actions are merged and reduced from an empty
 * UploadChequeViewState. Upload and confirm calls run on the io scheduler and emit a loading
 * action first, then a success action or an error action holding the throwable. render then pushes
 * the reduced state back to the view as the document list, the confirm button state and a set of
 * boolean flags.
 */
package com.prisalin.app.android.ui.credit.cheque.upload

import bl.ConfirmErrorAction
import bl.ConfirmLoadingAction
import bl.ConfirmSuccessAction
import bl.CongestionCarPlateState
import bl.HideAction
import bl.OnRetryAction
import bl.PlateItemSelectedEvent
import bl.PublisherAction
import bl.SelectedDocsAction
import bl.UploadChequeViewState
import bl.UploadErrorAction
import bl.UploadItemAction
import bl.UploadLoadingAction
import bl.UploadSuccessAction
import bl.uploadParam
import com.prisalin.app.android.domain.model.credit.cheque.upload.RequestConfirmUploadChequeDomain
import com.prisalin.app.android.domain.model.credit.cheque.upload.ResponseConfirmUploadChequeDomain
import com.prisalin.app.android.domain.model.credit.upload.RequestCreditUploadDocDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseCreditUploadDocDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import hi.UseCaseConfirmUploadCheque
import creditupload.UseCaseCreditUploadDocs
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import java.io.File

class PresenterUploadCheque(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditUploadDocs: UseCaseCreditUploadDocs,
    private val useCaseConfirmUploadCheque: UseCaseConfirmUploadCheque,
    private val firebase: AnalyticsTracker,
) : SlickPresenterUni<PlateItemSelectedEvent, UploadChequeViewState>(main, io) {

    override fun render(state: UploadChequeViewState, view: PlateItemSelectedEvent) {
        view.showDocuments(state.documents())
        view.setConfirmEnabled(state.confirmEnabled())
        // Each flag is tested on its own, so one render can make several view calls, always in the
        // order written here.
        if (state.confirmSucceeded().value) view.onConfirmSucceeded()
        if (state.retryRequested().value) view.onRetry()
        if (state.hideRequested().value) view.hide()
        if (state.publisherChanged().value) view.onPublisherChanged()
        if (state.uploadFailed().value) view.onUploadFailed(state.failedItem())
        if (state.uploadSucceeded().value) view.onUploadSucceeded(state.uploadedItem())
        if (state.confirmLoading().value) view.showConfirmLoading()
        if (state.uploadLoading().value) view.showUploadLoading()
        // The error is handed to the view only when present; a null error makes no call.
        state.error().value?.let { view.handleError(it) }
    }

    override fun bindIntents(view: PlateItemSelectedEvent) {
        // Selecting an item makes no network call; it only wraps the item with the maximum upload
        // size read from the view arguments.
        val itemSelected = intent { observeItemSelection(it) }.map { mapUploadItem(view, it) }
        // flatMap runs each upload independently, so a new request does not cancel one already in
        // progress and their actions may interleave.
        val upload = intent { observeRemove(it) }.flatMap { uploadDocument(view, it) }
        // Logging happens before the call, so every confirm request is counted even when the
        // confirmation later fails.
        val confirm = intent { observeConfirm(it) }
            .doOnNext { logConfirmClick(it) }
            .flatMap { confirmUpload(it) }
        val publisher = intent { observePublisher(it) }
            .map { toPublisherAction(it) }
        val selectedDocs = intent { observeSubmitClicks(it) }
            .map { toSelectedDocs(it) }
        val retry = intent { observeRetry(it) }
            .map { toRetryAction(it) }
        val hide = intent { observeHide(it) }
            .map { toHideAction(it) }
        // Actions are reduced in arrival order; the order of the merge arguments sets no priority.
        reduce(
            UploadChequeViewState(),
            merge(itemSelected, upload, selectedDocs, publisher, retry, confirm, hide)
        )
    }

    private fun observeItemSelection(it: PlateItemSelectedEvent): Observable<CongestionCarPlateState> =
        it.itemSelections()

    private fun mapUploadItem(
        view: PlateItemSelectedEvent,
        it: CongestionCarPlateState
    ): AnyPartialViewState {
        return UploadItemAction(it, view.args().uploadParam().maxUploadSize)
    }

    /**
     * Builds the upload request from the credit id and fund provider code in the view arguments,
     * using the item's document id as the step tag.
     */
    private fun uploadDocument(
        view: PlateItemSelectedEvent,
        item: CongestionCarPlateState
    ): ObservableSource<AnyPartialViewState> =
        useCaseCreditUploadDocs.execute(
            RequestCreditUploadDocDomain(
                creditId = view.args().uploadParam().creditId,
                fundProviderCodeDomain = view.args().uploadParam().fundProviderCode,
                stepTag = item.documentId(),
                // an item without a file is sent with an empty path
                file = item.file() ?: File("")
            )
        )
            .subscribeOn(ioScheduler)
            .map { toUploadSuccess(item, it) }
            .onErrorReturn { toUploadError(item, it) }
            .startWith(UploadLoadingAction(item))

    /**
     * The response content is ignored; only the item is carried forward to mark it uploaded.
     */
    private fun toUploadSuccess(
        item: CongestionCarPlateState,
        it: ResponseCreditUploadDocDomain
    ): AnyPartialViewState =
        UploadSuccessAction(item)

    private fun toUploadError(
        item: CongestionCarPlateState,
        it: Throwable
    ): AnyPartialViewState =
        UploadErrorAction(item, it)

    private fun observeConfirm(it: PlateItemSelectedEvent): Observable<RequestConfirmUploadChequeDomain> =
        it.confirmRequests()

    /**
     * Gives the reducer a ConfirmLoadingAction before the result, then either a success or an
     * error action, never a terminating error.
     */
    private fun confirmUpload(it: RequestConfirmUploadChequeDomain): ObservableSource<AnyPartialViewState> =
        useCaseConfirmUploadCheque.execute(it)
            .subscribeOn(ioScheduler)
            .map { toConfirmSuccess(it) }
            .onErrorReturn { toConfirmError(it) }
            .startWith(ConfirmLoadingAction())

    /**
     * Reads the publisher stream exposed by the view's publisher source.
     */
    private fun observePublisher(it: PlateItemSelectedEvent): Observable<Boolean> =
        it.publisherSource().publisher

    private fun toConfirmSuccess(it: ResponseConfirmUploadChequeDomain): AnyPartialViewState =
        ConfirmSuccessAction()

    private fun toConfirmError(it: Throwable): AnyPartialViewState =
        ConfirmErrorAction(it)

    private fun observeSubmitClicks(it: PlateItemSelectedEvent): Observable<List<CongestionCarPlateState>> =
        it.selectedDocs()

    private fun observeRetry(it: PlateItemSelectedEvent): Observable<Unit> =
        it.retryClicks()

    private fun observeHide(it: PlateItemSelectedEvent): Observable<Unit> =
        it.hideClicks()

    /**
     * Supplies the upload request stream that uploadDocument consumes.
     */
    private fun observeRemove(it: PlateItemSelectedEvent): Observable<CongestionCarPlateState> =
        it.uploadRequests()

    /**
     * Forwards any tag to the analytics tracker; confirm clicks also go through here.
     */
    fun logEvent(tag: String) {
        firebase.logEvent(tag)
    }

    /**
     * Logs the same fixed event tag for every confirm request.
     */
    private fun logConfirmClick(domain: RequestConfirmUploadChequeDomain) {
        logEvent("Credit_Act_Stp_CHQ_Conf_P3")
    }

    private fun toRetryAction(it: Unit): AnyPartialViewState =
        OnRetryAction()

    private fun toPublisherAction(it: Boolean): AnyPartialViewState =
        PublisherAction(it)

    private fun toHideAction(it: Unit): AnyPartialViewState =
        HideAction()

    private fun toSelectedDocs(it: List<CongestionCarPlateState>): AnyPartialViewState =
        SelectedDocsAction(it)
}
