/*
 * Drives the first step's loop: one info request and three view streams become actions that
 * CashOutFirstStepState folds, and each new state is drawn onto the view.
 */
package com.prisalin.app.android.ui.cashout.iban.firststep

import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseCashoutInfo
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler

/**
 * The IBAN cash-out's first step (FragmentCashOutFirstStep): the cash-out's info loaded, the national code and birthday checked, continue to the IBANs.
 */
class PresenterCashOutFirstStep(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCashoutInfo: UseCaseCashoutInfo
) : SlickPresenterUni<CashOutFirstStepView, CashOutFirstStepState>(main, io) {

    override fun render(state: CashOutFirstStepState, view: CashOutFirstStepView) {
        view.setLoading(state.loading)
        view.setTermsUrl(state.info?.cashoutContractLink)
        // Shown only once ten or more characters are typed and they are not exactly ten digits:
        // "12345" shows nothing yet, and "12345678901" shows the error.
        view.showNationalCodeError(state.nationalCode.length >= 10 && !state.nationalCodeValid())
        view.setContinueEnabled(state.canContinue())
        state.param.value?.let { view.navigateToIban(it) }
        state.error.value?.let { view.handleError(it) }
    }

    override fun bindIntents(view: CashOutFirstStepView) {
        // Runs only on the first attach, on the io scheduler, with LoadingAction first. A failure
        // becomes InfoAction(null, error), so it never reaches reduce, where it would end the
        // loop.
        val info = useCaseCashoutInfo.execute(Unit)
            .subscribeOn(ioScheduler)
            .map<SlickAction<CashOutFirstStepState>> { InfoAction(it) }
            .onErrorReturn { InfoAction(null, it) }
            .startWith(LoadingAction)
        val codes = intent { it.getNationalCodeEvents() }.map<SlickAction<CashOutFirstStepState>> { NationalCodeAction(it) }
        val birthDays = intent { it.getBirthDayEvents() }.map<SlickAction<CashOutFirstStepState>> { BirthDayAction(it) }
        // Each click maps to the same ContinueAction, which leaves the state as it is until
        // canContinue holds.
        val continues = intent { it.getContinueClicks() }.map<SlickAction<CashOutFirstStepState>> { ContinueAction }
        reduce(CashOutFirstStepState(), merge(info, codes, birthDays, continues))
    }
}
