/*
 * Supplies AmountRange values from the amountRange() observable of the constructor view and
 * ignores the bind argument. The presenter shares this stream and validates each value.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.Observable

class ValidationSource(private val view: WalletTransferAmountView) :
    SlickPresenterUni.IntentBinder<AmountRange, WalletTransferAmountView> {
    override fun bind(it: WalletTransferAmountView): Observable<AmountRange> {
        return view.amountRange()
    }

}
