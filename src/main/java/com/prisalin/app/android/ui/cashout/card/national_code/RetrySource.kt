/*
 * Selects the view's retry clicks; it returns the PublishSubject type itself, which is still an
 * Observable.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

object RetrySource : SlickPresenterUni.ViewStateSelector<Unit, CashoutNationalIdView> {
    override fun select(it: CashoutNationalIdView): PublishSubject<Unit> = it.retryClicks()
}
