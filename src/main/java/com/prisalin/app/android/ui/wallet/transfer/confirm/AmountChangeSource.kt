/*
 * Supplies the presenter's integer intent stream by returning the publisher held by the view's
 * statusBarColor() value.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

object AmountChangeSource : SlickPresenterUni.IntentBinder<Int, WalletTransferAmountView> {
    override fun bind(it: WalletTransferAmountView): PublishSubject<Int> = it.statusBarColor().publisher
}
