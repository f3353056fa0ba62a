package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action
import mainpage.OneShot

/**
 * What the wallet transfer's amount screen shows: the limits and balance from the transfer's
 * config, the typed amount and whether continue is on, and what is shown or done once (an error,
 * the limits dialog, going on, closing, the ticket made).
 */
data class WalletTransferAmountState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val enabled: Boolean = false,
    val amount: Long = 0L,
    val minAmount: Long = 0L,
    val maxAmount: Long = 0L,
    val remainingCap: Long = 0L,
    val walletBalance: Long = 0L,
    val description: String = "",
    val message: String? = null,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val close: OneShot<Boolean> = OneShot(false, false),
    val limitDialog: OneShot<Boolean> = OneShot(false, false),
    val navigateToConfirm: OneShot<Boolean> = OneShot(false, false),
    val ticket: OneShot<String?> = OneShot(null, null)
) {
    /** Continue is on for an amount between the minimum and the lower of the maximum and today's remaining cap. */
    fun checked() = copy(enabled = amount >= minAmount && amount <= minOf(maxAmount, remainingCap))
}

/** The amount typed, with the limits it is checked against when continue is tapped. */
data class AmountRange(val minAmount: Long, val maxAmount: Long, val amount: Long)

private fun loading(loading: Boolean) = OneShot(loading, loading)

/** A request (the config or the ticket) is on its way. */
class LoadingAction : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) = state.copy(loading = loading(true))
}

/** The limits, today's remaining cap and the balance arrived. */
class WalletsLoadedAction(
    private val minAmount: Int,
    private val maxAmount: Int,
    private val remainingCap: Int,
    private val walletBalance: Int,
    private val description: String
) : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) = state.copy(
        loading = loading(false), minAmount = minAmount.toLong(), maxAmount = maxAmount.toLong(),
        remainingCap = remainingCap.toLong(), walletBalance = walletBalance.toLong(), description = description
    ).checked()
}

class ErrorAction(private val error: Throwable) : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) =
        state.copy(loading = loading(false), error = OneShot(error, null), message = error.message)
}

/** The amount typed. */
class WalletsLoadingAction(private val amount: Long) : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) = state.copy(amount = amount).checked()
}

/** Continue tapped: a valid amount goes on to the confirmation, another shows the limits. */
class AmountValidAction(private val valid: Boolean) : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) =
        if (valid) state.copy(navigateToConfirm = OneShot(true, false)) else state.copy(limitDialog = OneShot(true, false))
}

/** A dialog opened over the screen (its status bar colour published): the screen waits. */
class ProgressAction : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) = state.copy(loading = loading(true))
}

/** The dialog confirmed: the screen is back as it was. */
class ResetAction : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) = state.copy(loading = loading(false)).checked()
}

/** The ticket was made and handed on to be paid: the screen closes. */
class TicketCreatedAction(private val ticket: String) : Action<WalletTransferAmountState> {
    override fun reduce(state: WalletTransferAmountState) =
        state.copy(loading = loading(false), ticket = OneShot(ticket, null), close = OneShot(true, false))
}
