package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The wallet transfer's amount screen as [PresenterWalletTransferAmount] sees it: the amount typed,
 * continue with the amount and its limits, the ticket asked for, the limits dialog's confirm, and
 * what the presenter shows there.
 */
interface WalletTransferAmountView {
    /** The amount typed. */
    fun amountInput(): Variable<Long>

    /** Continue tapped, with the amount and the limits it is checked against. */
    fun amountRange(): Observable<AmountRange>

    /** The transfer to make a ticket for. */
    fun createTicket(): PublishSubject<RequestCreateWalletTransferTicketDomain>

    /** The status bar colour a dialog over the screen asks for as it opens. */
    fun statusBarColor(): Variable<Int>

    /** The dialog confirmed. */
    fun confirmClick(): PublishSubject<Unit>

    fun showLoading(loading: Boolean)

    fun setEnabled(enabled: Boolean)

    fun showMinAmount(minAmount: Long)

    fun showMaxAmount(maxAmount: Long)

    fun showRemainingCap(remainingCap: Long)

    fun showError(error: Throwable)

    fun showMessage(message: String?)

    fun close()

    /** Today's remaining cap and the balance, with the limits' description. */
    fun showLimitDialog(remainingCap: Int, walletBalance: Int, description: String)

    fun navigateToConfirm(minAmount: Long, maxAmount: Long, remainingCap: Long, walletBalance: Long)
}
