/*
 * Supplies the click intent stream for PresenterCashOut. provide ignores its argument and returns
 * the clickSubject of the view given at construction, which the presenter passes in itself.
 */
package com.prisalin.app.android.ui.cashout.finalstep

import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.cashout.CashOutParam
import io.reactivex.subjects.PublishSubject

class ViewClickSubjectProvider(private val view: CashOutFirstStepView) : SlickPresenterUni.IntentProvider<CashOutParam, CashOutFirstStepView> {
    override fun provide(t: CashOutFirstStepView): PublishSubject<CashOutParam> {
        return view.clickSubject
    }
}
