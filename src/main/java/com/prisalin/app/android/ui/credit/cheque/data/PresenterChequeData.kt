/*
 * Drives a cheque-entry screen by turning view intents, analytics events and three use cases
 * (saving cheque detail, loading an IBAN profile, loading a credit profile) into actions on one
 * ChequeState. bindIntents builds one stream per intent and reduces all of them together, starting
 * from a default ChequeState. renderState then pushes each resulting state back onto
 * ChequeDataView. Use-case streams also carry RetryFallbackAction and ErrorAction for failures,
 * and the main and io schedulers go to the base presenter.
 */
package com.prisalin.app.android.ui.credit.cheque.data

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.usecase.credit.cheque.SaveChequeDetailUseCase
import com.prisalin.app.android.domain.usecase.credit.profile.CreditProfileUseCase
import com.prisalin.app.android.domain.usecase.iban.IbanProfileUseCase
import com.prisalin.app.android.domain.usecase.statusbar.StatusBarColorUseCase
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.credit.NavModelChequeRelationData
import form.validation.core.api.FormValidator
import io.reactivex.Scheduler

class PresenterChequeData(
        main: Scheduler,
        io: Scheduler,
        private val useCaseStatusBarColorPublisher: StatusBarColorUseCase,
        private val useCaseSaveChequeDetail: SaveChequeDetailUseCase,
        private val formValidator: FormValidator,
        private val useCaseIbanProfile: IbanProfileUseCase,
        private val useCaseCreditProfile: CreditProfileUseCase,
        private val firebase: AnalyticsTracker
) : SlickPresenterUni<ChequeDataView, ChequeState>(main, io) {
    /**
     * Called with the whole state, so every field is reapplied on each render. Flags read with !!
     * must be non-null in every state, or rendering throws NullPointerException. Nullable values
     * are skipped when null.
     */
    override fun renderState(state: ChequeState, view: ChequeDataView) {
        // Passes the isLoading and isConfirmEnabled objects themselves, not their .value as the
        // other fields do.
        state.isLoading.run(view::showLoading)
        state.isConfirmEnabled.run(view::setConfirmEnabled)
        state.error.value?.run {
            view.handleError(this)
        }

        // Each true flag triggers its view call on every render where it is still true.
        if (state.dismiss.value!!) view.dismissScreen()
        if (state.cancel.value!!) view.cancelFlow()

        if (state.openChequeForm.value!!) {
            // The second argument is always false here.
            view.openChequeForm(state.chequeFlow, false)
        }

        if (state.clearFields.value!!) {
            view.clearFields()
        }

        if (state.showConfirmProgress.value!!) {
            view.showConfirmProgress()
        }
        if (state.showChequePicker.value!!)
            // The picker gets the stored cheque options together with the credit id of the current
            // flow.
            view.showChequePicker(state.chequeOptions, state.chequeFlow.creditId)
        if (state.navigateToRelation.value!!)
            // The navigation model is built from four fields of chequeFlow, read at render time.
            view.navigateToRelation(
                    NavModelChequeRelationData(
                            state.chequeFlow.creditId,
                            state.chequeFlow.providerCode,
                            state.chequeFlow.relation,
                            state.chequeFlow.chequeOwner))
        if (state.saveSucceeded.value!!) view.showSaveSuccess()

        state.relationItems.value?.run(view::showRelationItems)
        state.message.value?.run(view::showMessage)
        state.saveRequest.value?.run(view::showSaveRequest)
        state.chequeDetail.value?.run(view::showChequeDetail)

        // Only a non-empty cheque number is written to the view.
        state.chequeNumber.value?.run { if (isNotEmpty()) view.setChequeNumber(this) }
        // The IBAN profile is shown together with the current chequeFlow.
        state.ibanProfile.value?.run { view.showIbanProfile(this, state.chequeFlow) }
    }

    /**
     * Forwards the tag to the injected analytics tracker and is public, so callers outside the
     * presenter can log too.
     */
    fun logEvent(tag: String) = firebase.logEvent(tag)

    override fun bindIntents(view: ChequeDataView) {
        // Logged once per bindIntents call, before any intent stream is subscribed.
        logEvent("Credit_Act_Stp_CHQ_Entr")
        fun chequeNumberPublisher() = intent { it.chequeNumberIntent() }
                .Z<SlickAction<ChequeState>> { ChequeLookupAction(it) }

        fun tagPublisher() = intent { it.tagIntent() }
                .Z<SlickAction<ChequeState>> { TagAction(it) }

        fun ibanPublisher() =
                intent { it.ibanSelectIntent() }
                        .Z<SlickAction<ChequeState>> { SelectIbanAction(it) }

        // The emitted value is ignored; the action only receives formValidator.
        fun submitPublisher() = intent { it.formValidationIntent() }
                .Z<SlickAction<ChequeState>> { ValidateFormAction(formValidator) }

        fun openPublisher() =
                intent { it.screenOpenIntent() }
                        .Z<SlickAction<ChequeState>> { ResetAction() }

        // reasonIntent values become ChequeNumberAction, so reasons update state through that
        // action.
        fun reasonPublisher() = intent { it.reasonIntent() }
                .Z<SlickAction<ChequeState>> { ChequeNumberAction(it) }

        // creditDetailIntent values feed CreditDetailAction.
        fun cancelPublisher() = intent { it.creditDetailIntent() }
                .Z<SlickAction<ChequeState>> { CreditDetailAction(it) }

        fun flowPublisher() = intent { it.stateFlowIntent() }
                .Z<SlickAction<ChequeState>> { ChequeStateFlowAction(it) }

        // dismissIntent maps to a data-free DismissAction.
        fun pickChequePublisher() = intent { it.dismissIntent() }
                .Z<SlickAction<ChequeState>> { DismissAction() }

        // Each colour is first passed to the status bar use case as StatusBarDomain, and then a
        // data-free ValueChangedAction follows.
        fun statusBar() = intent { it.statusBarColor().publisher }
                .C { useCaseStatusBarColorPublisher.execute(StatusBarDomain(it)) }
                .Z<SlickAction<ChequeState>> { ValueChangedAction() }
                .e0(ioScheduler)

        fun disposePublisher() = intent { it.cancelIntent() }
                .Z<SlickAction<ChequeState>> { CancelAction() }

        // clearIntent values become ShowMessageAction, not a clearing action.
        fun deletePublisher() = intent { it.clearIntent() }
                .Z<SlickAction<ChequeState>> { ShowMessageAction(it) }

        // chequeSubmitIntent produces ClearFieldAction.
        fun clearFieldPublisher() = intent { it.chequeSubmitIntent() }
                .Z<SlickAction<ChequeState>> { ClearFieldAction() }

        fun confirmPublisher() = intent { it.confirmIntent() }
                .C { logEvent("Credit_Act_Stp_CHQ_Conf_P1") }
                .Z<SlickAction<ChequeState>> { ProgressShowAction() }

        // Each save request runs the use case separately. Success becomes SaveSuccessAction, and
        // the chain also supplies RetryFallbackAction and an ErrorAction built from its lambda
        // argument.
        fun saveChequePublisher() = intent { it.saveRequestIntent() }.J {
            useCaseSaveChequeDetail.execute(it)
                    .v0(mainScheduler)
                    .Z<SlickAction<ChequeState>> { SaveSuccessAction() }
                    .q0(RetryFallbackAction())
                    .i0 { ErrorAction(it) }
        }

        fun ibanSourcePublisher() = intent { it.ibanIntent() }
                .J {
                    useCaseIbanProfile.execute(it)
                            .v0(mainScheduler)
                            .Z<SlickAction<ChequeState>> { IbanProfileAction(it) }
                            .q0(RetryFallbackAction())
                            .i0 { ErrorAction(it) }
                }
        fun creditSource() = intent { it.creditProfileIntent() }
                .J {
                    // The credit profile use case takes Unit, so the intent's value is never used.
                    useCaseCreditProfile.execute(Unit)
                            .v0(mainScheduler)
                            .Z<SlickAction<ChequeState>> { CreditProfileAction(it) }
                            .q0(RetryFallbackAction())
                            .i0 { ErrorAction(it) }
                }

        // All seventeen local streams are merged, so every intent is handled, and actions reduce
        // from a fresh ChequeState each time bindIntents runs.
        reduce(
                ChequeState(),
                merge(
                        chequeNumberPublisher(),
                        tagPublisher(),
                        pickChequePublisher(),
                        flowPublisher(),
                        disposePublisher(),
                        ibanSourcePublisher(),
                        submitPublisher(),
                        openPublisher(),
                        reasonPublisher(),
                        cancelPublisher(),
                        ibanPublisher(),
                        creditSource(),
                        confirmPublisher(),
                        statusBar(),
                        clearFieldPublisher(),
                        deletePublisher(),
                        saveChequePublisher()
                )
        )
    }
}
