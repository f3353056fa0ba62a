/*
 * Selects the view's stream of national code text changes; the presenter wraps each value in a
 * NationalCodeAction.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object NationalCodeSource : SlickPresenterUni.ViewStateSelector<String, CashoutNationalIdView> {
    override fun select(it: CashoutNationalIdView): Observable<String> = it.nationalCodeChanges()
}
