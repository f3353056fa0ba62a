package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import com.prisalin.app.android.slick.SlickAction
import mainpage.OneShot

/**
 * What the cash-out to a card's national code step shows: the loading, the national code typed,
 * the cash-out's card info, and what is shown or done once (an error, a message, the cash-out's
 * card shown). Read by [PresenterCashoutNationalIdInquiry]'s render through the functions below.
 */
data class CashoutNationalIdState(
    val loading: Boolean = false,
    val nationalCode: String = "",
    val nationalCodeValid: Boolean = false,
    val cashoutCardInfo: CashoutCardInfo? = null,
    val profileError: OneShot<Throwable?> = OneShot(null, null),
    val message: OneShot<String?> = OneShot(null, null),
    val cashoutEnabled: OneShot<Boolean> = OneShot(false, false)
) {
    fun isLoading() = loading

    /** Confirm is on once the card info is in and the national code typed is valid. */
    fun isConfirmEnabled() = !loading && nationalCodeValid && cashoutCardInfo != null

    fun nationalCode() = nationalCode

    fun cashoutCardInfo() = cashoutCardInfo

    fun profileError() = profileError

    fun message() = message

    fun isCashoutEnabled() = cashoutEnabled
}

/** The render reads a one-time value by consuming it. */
fun <T> OneShot<T>.consume(): T = value

class ErrorAction(private val error: Throwable) : SlickAction<CashoutNationalIdState> {
    override fun reduce(state: CashoutNationalIdState) =
        state.copy(loading = false, profileError = OneShot(error, null), message = OneShot(error.message, null))
}

/** Confirm tapped: the cash-out's card is shown for the national code. */
class ConfirmAction : SlickAction<CashoutNationalIdState> {
    override fun reduce(state: CashoutNationalIdState) =
        if (state.isConfirmEnabled()) state.copy(cashoutEnabled = OneShot(true, false)) else state
}

/** Retry tapped: the error shown is cleared. */
class RetryAction : SlickAction<CashoutNationalIdState> {
    override fun reduce(state: CashoutNationalIdState) = state.copy(profileError = OneShot(null, null))
}
