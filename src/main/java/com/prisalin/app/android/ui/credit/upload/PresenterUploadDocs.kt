/*
 * Drives the credit document upload screen in an intent-to-state loop. Each view intent stream and
 * each use-case call is turned into a partial view state, and start merges them all. The base
 * class folds these into an UploadDocsViewState and hands each result to render, which pushes it
 * to the view. Use cases run on the io scheduler, and their failures become state actions, so an
 * error never ends the merged stream. Analytics events are logged when the screen starts and on
 * each submit.
 */
package com.prisalin.app.android.ui.credit.upload

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.credit.config.ResponseCreditConfigDomain
import com.prisalin.app.android.domain.model.credit.upload.RequestCreditUploadDocDomain
import com.prisalin.app.android.domain.model.credit.upload.RequestSubmitCreditUploadDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseCreditUploadDocDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseSubmitCreditUploadDocDomain
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import ii.UseCaseCreditConfig
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.io.File
import topup.TopUpUserPhoneHolder
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import creditupload.UseCaseCreditUploadDocs
import creditupload.UseCaseSubmitUploadDocs
import uploaddocs.CloseAction
import uploaddocs.CongestionCarPlateState
import uploaddocs.ErrorAction
import uploaddocs.InquiryErrorAction
import uploaddocs.InquiryLoadedAction
import uploaddocs.InquiryResetAction
import uploaddocs.PlateDetailMapper
import uploaddocs.PlateDetailsLoadedAction
import uploaddocs.PlateItemSelectedEvent
import uploaddocs.PlateListAction
import uploaddocs.PlateSelectedAction
import uploaddocs.PlatesRequestedAction
import uploaddocs.RemoveDocAction
import uploaddocs.StatusBarAction
import uploaddocs.SubmitErrorAction
import uploaddocs.UploadDocsViewState
import uploaddocs.ViewUploadDocs

class PresenterUploadDocs(
    main: Scheduler,
    io: Scheduler,
    private val useCaseProfileUser: TopUpUserPhoneHolder,
    private val useCaseCreditUploadDocs: UseCaseCreditUploadDocs,
    private val useCaseCreditConfig: UseCaseCreditConfig,
    private val useCaseSubmitUploadDocs: UseCaseSubmitUploadDocs,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val firebase: AnalyticsTracker
) :
    SlickPresenterUni<ViewUploadDocs, UploadDocsViewState>(main, io) {

    /**
     * A flag only triggers its view call when its value is exactly true, so a null flag counts as
     * false. Documents and submit loading are pushed on every render.
     */
    override fun render(state: UploadDocsViewState, view: ViewUploadDocs) {
        // The view gets the error only when one is present.
        state.error().value?.let {
            view.handleError(it)
        }
        view.showDocuments(state.documents())
        view.showSubmitLoading(state.submitLoading())
        // User detail is shown only when it is marked as loaded and is not null.
        if (state.userDetailLoaded().value == true) {
            state.userDetail()?.also { model ->
                view.showUserDetail(model)
            }
        }
        if (state.submitSucceeded().value == true) {
            view.showSubmitSuccess()
        }
        if (state.backRequested().value == true) {
            view.navigateBack()
        }
        if (state.maxSizeLoaded().value == true) {
            view.setMaxSize(state.maxSize())
        }
        if (state.submitFailed().value == true) {
            view.showSubmitError(state.submitError())
        }
        if (state.statusBarChanged().value == true) {
            view.updateStatusBar()
        }
        if (state.closeRequested().value == true) {
            view.close()
        }
    }

    /**
     * Sends a named event to the injected tracker; it is used on screen entry and on submit
     * confirmation.
     */
    fun trackEvent(tag: String) {
        firebase.logEvent(tag)
    }

    // Merges all view intents and use-case results into the view state.
    override fun start(view: ViewUploadDocs) {
        // The entry event is logged on every call to start, before any intent is bound.
        trackEvent("Credit_Act_Stp_DOC_Entr")
        // With flatMap, overlapping profile requests can run at the same time, and each result
        // comes back as its own action.
        val mainStream = intent { it.profileRequests() }.flatMap { requestProfile(it) }
        val uploadStream = intent { it.uploadRequests() }.flatMap { uploadDoc(it) }
        val removeStream = intent { it.removeRequests() }.map { RemoveDocAction(it) }
        // The config is fetched once per start without waiting for any view intent; a failure
        // becomes an InquiryErrorAction instead of an error.
        val configLoader =
            useCaseCreditConfig.execute(Unit).subscribeOn(io).map { configLoadedAction(it) }
                .onErrorReturn { configErrorAction(it) }
        val docsStream = intent { it.documentListChanges() }.map { docsListAction(it) }
        // The colour goes to the status bar publisher as a side effect before the action is
        // emitted, and the stream then moves to the main scheduler.
        val statusBar =
            intent { it.statusBarColor().publisher }.doOnNext { publishStatusBar(it) }.map { statusBarAction(it) }
                .observeOn(main)
        val submitStart = intent { it.submitStarts() }.map { submitStartAction(it) }
        // The confirm event is logged before submitDocs runs, so it is counted even when the
        // submit fails.
        val submit = intent { it.submitRequests() }.doOnNext { logSubmitEvent(it) }.flatMap { submitDocs(it) }
        val profileStream = intent { it.backClicks() }.map { profileRequestAction(it) }

        // Every start begins from a fresh UploadDocsViewState, and the nine streams are
        // interleaved with no order kept between them.
        subscribeActions(
            UploadDocsViewState(),
            merge(
                mainStream, uploadStream, configLoader, removeStream, docsStream,
                statusBar, submitStart, submit, profileStream
            )
        )
    }

    private val requestProfile: (Unit) -> Observable<AnyPartialViewState> = {
        useCaseProfileUser.execute(Unit).subscribeOn(io).map { profileLoadedAction(it) }
            .onErrorReturn { profileErrorAction(it) }
    }
    /**
     * Emits ErrorAction for the item first, then PlateSelectedAction on success or
     * PlatesRequestedAction carrying the error on failure.
     */
    private val uploadDoc: (PlateDetailsLoadedAction) -> Observable<AnyPartialViewState> = { item ->
        useCaseCreditUploadDocs.execute(
            RequestCreditUploadDocDomain(item.id(), item.type(), item.name(), item.file() ?: File(""))
        ).subscribeOn(io).map {
            uploadSuccessAction(
                item,
                it
            )
        }.onErrorReturn { uploadErrorAction(item, it) }.startWith(ErrorAction(item))
    }
    /**
     * Only maxSize from the config is carried into the action.
     */
    private val configLoadedAction: (ResponseCreditConfigDomain) -> AnyPartialViewState = {
        CongestionCarPlateState(it.maxSize)
    }
    private val configErrorAction: (Throwable) -> AnyPartialViewState = { InquiryErrorAction(it) }
    /**
     * The colour value is dropped here; it reaches the publisher only through publishStatusBar.
     */
    private val statusBarAction: (Int) -> AnyPartialViewState = { StatusBarAction() }
    /**
     * A back click becomes a CloseAction.
     */
    private val profileRequestAction: (Unit) -> AnyPartialViewState = { CloseAction() }
    /**
     * The upload response is ignored; only the item that was sent is kept.
     */
    private val uploadSuccessAction: (PlateDetailsLoadedAction, ResponseCreditUploadDocDomain) -> AnyPartialViewState =
        { item, _ ->
            PlateSelectedAction(item)
        }
    private val uploadErrorAction: (PlateDetailsLoadedAction, Throwable) -> AnyPartialViewState = { item, error ->
        PlatesRequestedAction(item, error)
    }
    /**
     * Only userDetail from the profile is passed on.
     */
    private val profileLoadedAction: (ResponseUserProfileDomain) -> AnyPartialViewState = {
        InquiryLoadedAction(it.userDetail)
    }
    private val profileErrorAction: (Throwable) -> AnyPartialViewState = { InquiryErrorAction(it) }
    private val submitSuccessAction: (ResponseSubmitCreditUploadDocDomain) -> AnyPartialViewState = {
        PlateListAction()
    }
    private val submitErrorAction: (Throwable) -> AnyPartialViewState = { SubmitErrorAction(it) }
    /**
     * The whole current list is wrapped on each change, not just the items that changed.
     */
    private val docsListAction: (List<PlateDetailsLoadedAction>) -> AnyPartialViewState = {
        PlateItemSelectedEvent(it)
    }
    /**
     * A submit start becomes an InquiryResetAction.
     */
    private val submitStartAction: (Unit) -> AnyPartialViewState = { InquiryResetAction() }
    /**
     * The request is ignored; the same fixed tag is logged for every submit.
     */
    private val logSubmitEvent: (RequestSubmitCreditUploadDomain) -> Unit = {
        trackEvent("Credit_Act_Stp_DOC_Conf")
    }
    /**
     * Wraps the raw colour int in a StatusBarDomain for the publisher.
     */
    private val publishStatusBar: (Int) -> Unit = {
        useCaseStatusBarColorPublisher.execute(
            StatusBarDomain(
                color = it
            )
        )
    }
    /**
     * Emits PlateDetailMapper before the request starts, then PlateListAction on success or
     * SubmitErrorAction on failure; the response body is not used.
     */
    private val submitDocs: (RequestSubmitCreditUploadDomain) -> Observable<AnyPartialViewState> = {
        useCaseSubmitUploadDocs.execute(it).subscribeOn(io).map { submitSuccessAction(it) }
            .onErrorReturn { submitErrorAction(it) }
            .startWith(PlateDetailMapper())
    }
}
