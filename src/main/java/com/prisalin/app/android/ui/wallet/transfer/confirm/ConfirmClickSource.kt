/*
 * Exposes the view's confirmClick() subject as a Unit intent stream, which the presenter maps
 * through ResetMapper.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

object ConfirmClickSource: SlickPresenterUni.IntentBinder<Unit, WalletTransferAmountView> {
    override fun bind(it: WalletTransferAmountView): PublishSubject<Unit> = it.confirmClick()

}
