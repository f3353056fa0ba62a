/*
 * Drives FragmentBillInfo by merging two streams from the view into one BillInfoState through
 * bindState. Pay-method lists become PayMethodsAction values, and back events are logged to
 * analytics by bill type and then become NoopAction. render then dismisses the view or shows tabs
 * based on the current state.
 */
package com.prisalin.app.android.ui.bill.others.billInfo

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.slick.SlickPresenterUni
import contract.BillInfoState
import contract.BillInfoView
import contract.NoopAction
import contract.PayMethodsAction
import io.reactivex.Scheduler

class PresenterBillInfo(
    main: Scheduler,
    io: Scheduler,
    private val type: BillType,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<BillInfoView, BillInfoState>(main, io) {

    override fun onViewAttached(view: BillInfoView) {
        // Tags each list with the view's billType as read when the list is emitted.
        val payMethodsMapping = fromView { it.payMethodsSubject }
            .map { PayMethodsAction(view.billType, it) }

        val backMapping = fromView { it.backSubject }
            .doOnNext {
                // Uses the type given to the constructor, not view.billType. Types without a case
                // log nothing but still emit an action.
                when (type) {
                    BillType.WATER -> firebase.log("Bill_Wtr_Return_btn_Prsd")
                    BillType.ELECTRICITY -> firebase.log("Bill_Elctrcty_Return_btn_Prsd")
                    BillType.GAS -> firebase.log("Bill_Gas_Return_btn_Prsd")
                    BillType.TELEPHONE -> firebase.log("Bill_FixLine_Return_btn_Prsd")
                    BillType.MCI_MOBILE -> firebase.log("Bill_MCI_Return_btn_Prsd")
                    BillType.MTN_MOBILE -> firebase.log("Bill_MTN_Return_btn_Prsd")
                    BillType.RIGHTEL_MOBILE -> firebase.log("Bill_Rghtl_Return_btn_Prsd")
                    BillType.MUNICIPALITY -> firebase.log("Bill_Mnpcty_Return_btn_Prsd")
                    BillType.DRIVING_PENALTY -> firebase.log("Bill_DrvFine_Return_btn_Prsd")
                    BillType.TAX -> firebase.log("Bill_Taxes_Return_btn_Prsd")
                    else -> {
                    }
                }
            }
            .map { NoopAction() }

        bindState(BillInfoState(), merge(payMethodsMapping, backMapping))
    }

    override fun render(state: BillInfoState, view: BillInfoView) {
        if (state.dismissed.value) {
            view.dismiss()
        }
        // A null or empty list leaves the tabs untouched. Two or more methods pass true, and one
        // method passes false.
        state.payMethods?.takeIf { it.isNotEmpty() }?.let {
            view.setTabsVisible(it.size > 1)
        }
    }
}
