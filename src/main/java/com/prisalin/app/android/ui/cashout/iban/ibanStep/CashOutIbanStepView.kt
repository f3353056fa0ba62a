package com.prisalin.app.android.ui.cashout.iban.ibanStep

import com.prisalin.navigation.model.cashout.CashOutParam
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The IBAN step as PresenterCashoutIbanStep drives it: the IBAN typed, continue with the cash-out's parameter. */
interface CashOutIbanStepView {
    fun payloadSubject(): PublishSubject<CashOutParam>
    fun cardNumberObservable(): Observable<String>
    fun navigate(cashOutParam: CashOutParam)
    fun loading(loading: Boolean)
    fun enableContinueButton(enable: Boolean)
}
