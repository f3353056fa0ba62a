/*
 * Drives the IBAN step screen from a single state stream. bindIntents turns the view's text stream
 * and param subject into actions, and render pushes each resulting CashOutIbanState back to the
 * view.
 */
package com.prisalin.app.android.ui.cashout.iban.ibanStep

import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTarget
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.cashout.CashOutParam
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

class PresenterCashoutIbanStep(main: Scheduler,
                               io: Scheduler,
                               useCaseIbansTarget: UseCaseIbansTarget) : SlickPresenterUni<CashOutIbanStepView, CashOutIbanState>(main, io) {


    override fun render(state: CashOutIbanState, view: CashOutIbanStepView) {
        // Each render reapplies both the loading flag and the button state, so the view mirrors
        // the latest state.
        view.loading(state.loading)
        view.enableContinueButton(state.buttonEnabled)
        // Navigation is driven by state: each render made while paramResult holds a value calls
        // navigate.
        state.paramResult.value?.run {
            view.navigate(this)
        }
    }

    override fun bindIntents(view: CashOutIbanStepView) {
        val loadPayloadActionsIntent = intent(PaymentSubjectProvider(view)).map(ParamActionMapper::toParamAction)
        val loadCardNumberIntent = intent(IbanStreamProvider(view)).map(ActionMapper::toIbanAction)

        // Both intents feed one stream that starts from a default CashOutIbanState; text edits
        // become LoadIbanAction and continue presses become LoadParamAction.
        start(CashOutIbanState(),
                merge(loadCardNumberIntent, loadPayloadActionsIntent))
    }

    private class PaymentSubjectProvider(private val view: CashOutIbanStepView) : SlickPresenterUni.ViewStateSelector<CashOutParam, CashOutIbanStepView> {
        /**
         * Ignores its argument and returns the subject of the view captured at construction, as
         * IbanStreamProvider also does for the text stream.
         */
        override fun select(it: CashOutIbanStepView): PublishSubject<CashOutParam> {
            return view.payloadSubject()
        }
    }

    private class IbanStreamProvider(private val view: CashOutIbanStepView) : SlickPresenterUni.ViewStateSelector<String, CashOutIbanStepView> {
        override fun select(it: CashOutIbanStepView): Observable<String> {
            return view.cardNumberObservable()
        }
    }

    private object ParamActionMapper {
        fun toParamAction(it: CashOutParam): SlickAction<CashOutIbanState> {
            return LoadParamAction(it)
        }
    }

    private object ActionMapper {
        fun toIbanAction(it: String): SlickAction<CashOutIbanState> {
            return LoadIbanAction(it)
        }
    }
}
