/*
 * Merges the view's cash-out parameter events and IBAN selections into partial states applied to a
 * fresh CashoutIbanState, then renders each resulting state as a loading indicator, button
 * enablement and navigation.
 */
package com.prisalin.app.android.ui.cashout.iban

import com.prisalin.app.android.domain.usecase.iban.UseCaseIbansTarget
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler

class PresenterCashoutIbanStep(
        main: Scheduler,
        io: Scheduler,
        useCaseIbansTarget: UseCaseIbansTarget
) : SlickPresenterUni<CashoutIbanView, CashoutIbanState>(main, io) {
    override fun bindView(view: CashoutIbanView) {
        val paramIntent = intent { view.cashOutParamEvents() }
                .map<PartialState<CashoutIbanState>> { ParamSelection(it) }
        val ibanIntent = intent { view.ibanSelections() }
                .map<PartialState<CashoutIbanState>> { IbanSelection(it) }
        subscribe(CashoutIbanState(), merge(ibanIntent, paramIntent))
    }

    override fun renderState(state: CashoutIbanState, view: CashoutIbanView) {
        view.showLoading(state.isLoading)
        view.setButtonEnabled(state.isButtonEnabled)
        // Navigation runs only once the state holds a non-null parameter value; while it is null
        // the screen stays where it is.
        state.param.value?.let(view::navigateToNextStep)
    }
}
