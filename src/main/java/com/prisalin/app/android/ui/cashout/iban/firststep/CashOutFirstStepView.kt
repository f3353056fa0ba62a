package com.prisalin.app.android.ui.cashout.iban.firststep

import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.navigation.model.cashout.CashOutParam
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The IBAN cash-out's first step as PresenterCashOutFirstStep drives it: the national code and birthday, continue, the info request's error. */
interface CashOutFirstStepView : ErrorHandler2 {
    fun getNationalCodeEvents(): Observable<String>
    fun getBirthDayEvents(): Observable<String>
    fun getContinueClicks(): PublishSubject<Boolean>
    fun showPhone(phone: String)
    fun setNationalCode(nationalCode: String)
    fun setBirthDay(s: String?)
    fun setLoading(loading: Boolean)
    fun showNationalCodeError(show: Boolean)
    fun setContinueEnabled(enabled: Boolean)
    fun setTermsUrl(termsUrl: String?)
    fun navigateToIban(param: CashOutParam)
}
