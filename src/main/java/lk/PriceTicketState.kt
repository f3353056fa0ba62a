package lk

import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.main.ErrorHandler2
import congestionticket.CongestionTicketParameter
import io.reactivex.Observable
import mainpage.OneShot

/** The congestion ticket screen: its pay clicks, its loading and errors (the screens' error handler). */
interface PriceTicketView : ErrorHandler2 {
    fun payClicks(): Observable<CongestionTicketParameter>
    fun showLoading(loading: Boolean)
}

/** Paying: whether the ticket is asked for, and its error (shown once). */
data class PriceTicketState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null)
)

class TicketLoadingAction : PartialViewState<PriceTicketState> {
    override fun reduce(state: PriceTicketState) = state.copy(loading = OneShot(true, true))
}

/** The ticket issued (handed to the payment). */
class TicketResultAction(val ticket: String) : PartialViewState<PriceTicketState> {
    override fun reduce(state: PriceTicketState) = state.copy(loading = OneShot(false, false))
}

class TicketErrorAction(private val error: Throwable) : PartialViewState<PriceTicketState> {
    override fun reduce(state: PriceTicketState) = state.copy(loading = OneShot(false, false), error = OneShot(error, null))
}
