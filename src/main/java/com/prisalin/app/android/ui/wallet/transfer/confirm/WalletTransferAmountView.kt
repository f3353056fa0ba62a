package com.prisalin.app.android.ui.wallet.transfer.confirm

import android.view.ViewGroup
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The wallet transfer's amount screen ([FragmentWalletTransferAmount]) as [PresenterWalletTransferAmount] sees it.
 * The screen and the presenter come from two versions: first the screen's own members, then the presenter's names,
 * each handed to the screen's member that does it.
 */
interface WalletTransferAmountView {
    /** The amount typed. */
    val amount: Variable<Long>

    /** The transfer to make a ticket for. */
    var ticketRequestSubject: PublishSubject<RequestCreateWalletTransferTicketDomain>

    /** The toolbar's info icon tapped. */
    val navigationSubject: PublishSubject<Unit>

    /** Continue tapped, with the amount and the limits it is checked against. */
    var clickObservable: Observable<AmountRange>

    var loading: Boolean
    var enabled: Boolean
    var maxAmount: Long
    var minAmount: Long
    var remainingCap: Long

    fun showDialog(titleRes: Int, messageRes: Int, description: String)

    /** Asks for the ticket of the amount typed. */
    fun submitRequest()

    fun showLimits(min: Long, max: Long, remainingcap: Long, limit: Long)

    fun close()

    fun handleError(throwable: Throwable?, group: ViewGroup?)

    fun amountInput() = amount

    fun amountRange() = clickObservable

    fun createTicket() = ticketRequestSubject

    fun confirmClick() = navigationSubject

    /** The status bar colour a dialog over the screen asks for as it opens: the screen publishes none. */
    fun statusBarColor() = Variable(0)

    fun showLoading(loading: Boolean) {
        this.loading = loading
    }

    fun showMinAmount(minAmount: Long) {
        this.minAmount = minAmount
    }

    fun showMaxAmount(maxAmount: Long) {
        this.maxAmount = maxAmount
    }

    fun showRemainingCap(remainingCap: Long) {
        this.remainingCap = remainingCap
    }

    fun showError(error: Throwable) = handleError(error, null)

    /** The error's message, which [showError] shows. */
    fun showMessage(message: String?) {}

    /** Today's remaining cap and the balance, with the limits' description. */
    fun showLimitDialog(remainingCap: Int, walletBalance: Int, description: String) =
        showDialog(R.string.wallet_transfer_limits_title, R.string.wallet_transfer_limits_message, description)

    /** A valid amount: its ticket. */
    fun navigateToConfirm(minAmount: Long, maxAmount: Long, remainingCap: Long, walletBalance: Long) = submitRequest()
}
