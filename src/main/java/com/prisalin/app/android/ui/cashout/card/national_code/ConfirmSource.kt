/*
 * Selects the view's confirm-click stream as an intent source; the presenter maps each emission
 * through ConfirmMapper.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object ConfirmSource : SlickPresenterUni.ViewStateSelector<Unit, CashoutNationalIdView> {
    override fun select(it: CashoutNationalIdView): Observable<Unit> = it.confirmClicks()
}
