/*
 * Drives the cheque relation screen: bindIntents turns each view stream into a partial state,
 * merges them and hands them to the inherited reduce with a fresh ChequeRelationState, and render
 * applies each resulting state to the view. Plain events such as relation changes, owner index,
 * owner switch, name text, button and confirm clicks and the initial load map straight to actions.
 * The owner switch and confirm streams also send an analytics event through trackEvent. Four
 * streams call use cases on the io scheduler: saving the cheque detail, two IBAN profile lookups
 * and the credit profile fetch. Each of these emits InquiryErrorAction first, then a success
 * action, and turns a failure into a state item instead of ending the stream.
 */
package com.prisalin.app.android.ui.credit.cheque.relation

import com.prisalin.app.android.domain.model.credit.cheque.detail.save.RequestSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.save.ResponseSaveChequeDetailDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.credit.NavModelChequeUploadData
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import chequedetail.UseCaseSaveChequeDetail
import chequerelation.ChequeRelationState
import chequerelation.CloseAction
import chequerelation.CongestionCarPlateState
import chequerelation.ConfirmAction
import chequerelation.InitialAction
import chequerelation.InquiryErrorAction
import chequerelation.InquiryLoadedAction
import chequerelation.InquiryResetAction
import chequerelation.IbanProfileAction
import chequerelation.NavModelChequeInquiryInformationData
import chequerelation.OwnerIndexAction
import chequerelation.OwnerSwitchAction
import chequerelation.PlateDetailMapper
import chequerelation.PlateItemSelectedEvent
import chequerelation.PlateListAction
import chequerelation.RelationTextAction
import chequerelation.SaveSuccessAction
import com.prisalin.remote.ErrorHandler
import ri.UseCaseCreditProfile
import com.prisalin.app.android.domain.usecase.iban.UseCaseIbanProfile
import io.reactivex.Scheduler
import com.prisalin.validation.form.FormValidatorFactory

/**
 * The main and io schedulers are passed to SlickPresenterUni, and the fetch methods below run
 * their use cases on its ioScheduler.
 */
class PresenterChequeRelationData(
    main: Scheduler,
    io: Scheduler,
    private val ibanProfileUseCase: UseCaseIbanProfile,
    private val creditProfileUseCase: UseCaseCreditProfile,
    private val saveChequeDetailUseCase: UseCaseSaveChequeDetail,
    private val responseConverter: ErrorHandler,
    private val formValidator: FormValidatorFactory,
    private val firebase: AnalyticsTracker
) :
    SlickPresenterUni<InquiryLoadedAction, ChequeRelationState>(
        main,
        io
    ) {

    /**
     * A credit profile failure becomes a CongestionCarPlateState built with responseConverter, so
     * the error travels as state instead of terminating the merged stream.
     */
    private fun mapCreditProfileError(it: Throwable): AnyPartialViewState =
        CongestionCarPlateState(it, responseConverter)

    private fun createInitialAction(it: Unit): AnyPartialViewState = InitialAction()

    private fun selectCreditProfileSource(it: InquiryLoadedAction) = it.initialLoad()

    private fun toOwnerIndexAction(it: Int): AnyPartialViewState = OwnerIndexAction(it)

    private fun selectOwnerStream(it: InquiryLoadedAction) = it.ownerIndex().publisher

    private fun toOwnerSwitchAction(it: Boolean): AnyPartialViewState = OwnerSwitchAction(it)

    /**
     * Fires for every switch value, true or false, because the Boolean is not looked at.
     */
    private fun trackOwnerSwitch(it: Boolean) =
        trackEvent("Credit_Act_Stp_CHQ_Owner_SWTCH")

    private fun selectIbanStream(it: InquiryLoadedAction) = it.ownerSwitch().publisher

    private fun validateForm(it: Unit): AnyPartialViewState = PlateListAction(formValidator)

    private fun toTextAction(it: String): AnyPartialViewState = RelationTextAction(it)

    private fun toRelationAction(it: NavModelChequeInquiryInformationData): AnyPartialViewState =
        InquiryResetAction(it)

    private fun selectRelationStream(it: InquiryLoadedAction) = it.relationChanges()

    private fun selectNameStream(it: InquiryLoadedAction) = it.nameChanges()

    /**
     * Emits InquiryErrorAction before the save result. A failure becomes a CongestionCarPlateState
     * through onErrorReturn, which keeps the outer submit stream alive for later saves. Example:
     * one submitted request yields InquiryErrorAction then SaveSuccessAction, or
     * InquiryErrorAction then CongestionCarPlateState.
     */
    private fun saveChequeDetail(it: RequestSaveChequeDetailDomain) =
        saveChequeDetailUseCase.execute(it)
            .subscribeOn(ioScheduler)
            .map {
                toSaveSuccessAction(it)
            }
            .startWith(InquiryErrorAction())
            .onErrorReturn {
                mapSaveError(it)
            }

    private fun toSaveSuccessAction(it: ResponseSaveChequeDetailDomain): AnyPartialViewState = SaveSuccessAction()

    private fun mapSaveError(it: Throwable): AnyPartialViewState =
        CongestionCarPlateState(it, responseConverter)

    private fun selectSubmitStream(it: InquiryLoadedAction) = it.submitClicks()

    private fun toConfirmAction(it: Unit): AnyPartialViewState = ConfirmAction()

    private fun trackConfirmClick(it: Unit) =
        trackEvent("Credit_Act_Stp_CHQ_Owner_Conf_P2")

    private fun selectConfirmStream(it: InquiryLoadedAction) =
        it.confirmClicks()

    private fun mapIbanError(it: Throwable): AnyPartialViewState = CongestionCarPlateState(it, responseConverter)

    private fun toIbanProfileAction(it: ResponseIbanProfileDomain): AnyPartialViewState = IbanProfileAction(it)


    /**
     * Has the same shape as saveChequeDetail: it emits InquiryErrorAction first, maps success to
     * IbanProfileAction and maps failure to a CongestionCarPlateState.
     */
    private fun fetchIbanProfile(it: String) = ibanProfileUseCase.execute(it)
        .subscribeOn(ioScheduler)
        .map {
            toIbanProfileAction(it)
        }
        .startWith(InquiryErrorAction())
        .onErrorReturn {
            mapIbanError(it)
        }

    private fun selectIbanInputStream(it: InquiryLoadedAction) =
        it.ibanInput()

    private fun selectIbanButtonStream(it: InquiryLoadedAction) =
        it.ibanButtonClicks()

    private fun toIbanDetailsErrorAction(it: Throwable): AnyPartialViewState =
        PlateItemSelectedEvent(it)

    private fun toIbanDetailsAction(it: ResponseIbanProfileDomain): AnyPartialViewState =
        CloseAction(it)

    /**
     * Uses the same IBAN use case as fetchIbanProfile but maps the outcome differently. Success
     * becomes CloseAction and failure becomes PlateItemSelectedEvent, so the ending depends on
     * which stream triggered the lookup.
     */
    private fun fetchIbanDetails(it: String) =
        ibanProfileUseCase.execute(it)
            .subscribeOn(ioScheduler)
            .map {
                toIbanDetailsAction(it)
            }
            .startWith(InquiryErrorAction())
            .onErrorReturn {
                toIbanDetailsErrorAction(it)
            }


    private fun selectCreditStream(it: InquiryLoadedAction) = it.ibanDetailsRequests()


    private fun toCreditProfileAction(it: ResponseCreditProfileDomain): AnyPartialViewState =
        PlateDetailMapper(it)

    private fun selectCreditProfileStream(it: InquiryLoadedAction) =
        it.creditProfileRequests()


    /**
     * The incoming Unit is ignored; the use case is always executed with Unit.
     */
    private fun fetchCreditProfile(it: Unit) =
        creditProfileUseCase.execute(Unit)
            .subscribeOn(ioScheduler)
            .map {
                toCreditProfileAction(it)
            }
            .startWith(InquiryErrorAction())
            .onErrorReturn {
                mapCreditProfileError(it)
            }

    /**
     * Error, message and any set one-shot flags are applied first. Loading, confirm state and
     * field visibility are pushed on every render whatever changed. The remaining flags each
     * trigger a view call only when set.
     */
    override fun render(state: ChequeRelationState, view: InquiryLoadedAction) {
        state.error.value?.let {
            view.handleError(it)
        }
        state.message.value.let {
            // A null, non-String or empty message shows nothing.
            if (it is String && it.isNotEmpty())
                view.showMessage(it)
        }
        view.showLoading(state.loading)
        view.setConfirmEnabled(state.confirmEnabled)
        view.showOwnerFields(state.ownerFieldsVisible)
        view.showRelativeFields(state.relativeFieldsVisible)
        if (state.resetForm.value) {
            view.resetForm()
        }

        // The flag alone is not enough; a null ibanProfile skips the call.
        if (state.showIbanProfile.value) {
            state.ibanProfile?.let {
                view.showIbanProfile(it)
            }
        }

        // The IBAN is filled only when relationData is also present.
        if (state.fillIban.value) {
            state.relationData?.let {
                view.setIban(it.iban)
            }
        }
        if (state.clearIbanProfile.value) {
            view.clearIbanProfile()
        }
        if (state.hideKeyboard.value) {
            view.hideKeyboard()
        }
        if (state.showRelation.value)
            view.showRelation(state.relation)
        if (state.showRelationError.value)
            view.showRelationError()
        // onSaveSuccess is gated on relationData as well, so a success flag with null relationData
        // does nothing.
        if (state.showSaveSuccess.value) {
            state.relationData?.let {
                view.onSaveSuccess()
            }
        }
        if (state.updateRelation.value) {
            view.updateRelation(state.relation)
        }
        if (state.close.value) {
            view.close()
        }
        // The value is checked by type. True shows the owner layout, false shows the relative
        // layout, and anything else, such as null, shows neither.
        if (state.ownerSelected.value is Boolean) {
            if (state.ownerSelected.value as Boolean)
                view.showOwnerLayout()
            else
                view.showRelativeLayout()
        }
        // Navigation happens only when the value actually holds a NavModelChequeUploadData.
        if (state.navigateToUpload.value is NavModelChequeUploadData) {
            view.navigateToUpload(state.navigateToUpload.value as NavModelChequeUploadData)
        }
        if (state.description.value is String) {
            view.showDescription(state.description.value as String)
        }

    }

    /**
     * Public so both the stream side effects here and callers holding the presenter can send a tag
     * to the analytics tracker.
     */
    fun trackEvent(tag: String) {
        firebase.sendEvent(tag)
    }


    /**
     * Each intent selects one stream from the view. merge interleaves items in arrival order, not
     * in the order listed.
     */
    override fun bindIntents(view: InquiryLoadedAction) {
        val renderOwnerSelectionState = intent {
            selectRelationStream(it)
        }
            .map {
                toRelationAction(it)
            }

        val showNextSwitch = intent {
            selectIbanButtonStream(it)
        }
            .map {
                validateForm(it)
            }

        // The analytics event is sent before the switch value is mapped to its action.
        val saveOwnerState = intent {
            selectIbanStream(it)
        }
            .doOnNext {
                trackOwnerSwitch(it)
            }
            .map {
                toOwnerSwitchAction(it)
            }

        val ownerIndexState = intent {
            selectOwnerStream(it)
        }
            .map {
                toOwnerIndexAction(it)
            }

        val nameOwnerState = intent {
            selectNameStream(it)
        }
            .map {
                toTextAction(it)
            }

        // flatMap keeps earlier save requests running when a new submit arrives, so results of
        // overlapping saves can interleave.
        val saveOwnerDetailState = intent {
            selectSubmitStream(it)
        }
            .flatMap {
                saveChequeDetail(it)
            }

        val navToUpload = intent {
            selectConfirmStream(it)
        }.doOnNext {
            trackConfirmClick(it)
        }
            .map {
                toConfirmAction(it)
            }

        // Each IBAN input starts its own lookup. Overlapping lookups all deliver their results,
        // since flatMap does not cancel earlier ones.
        val getIbanProfileState = intent { selectIbanInputStream(it) }
            .flatMap { fetchIbanProfile(it) }

        val saveOwnerDetails = intent { selectCreditStream(it) }
            .flatMap { fetchIbanDetails(it) }

        val getOwnerProfile = intent { selectCreditProfileStream(it) }
            .flatMap { fetchCreditProfile(it) }


        // The initial load only signals; its value is replaced by an InitialAction.
        val source = intent { selectCreditProfileSource(it) }
            .map { createInitialAction(Unit) }

        // Every bind starts reducing from a new default ChequeRelationState.
        reduce(
            ChequeRelationState(),

            merge(
                renderOwnerSelectionState,
                saveOwnerDetails,
                getOwnerProfile,
                showNextSwitch,
                saveOwnerState,
                ownerIndexState,
                nameOwnerState,
                navToUpload,
                getIbanProfileState,
                saveOwnerDetailState,
                source
            )
        )
    }
}
