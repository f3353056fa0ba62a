package pn

import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable

/** What PresenterTopUpUserPhone drives: the own-number button's clicks, the number shown and reported set. */
interface TopUpUserPhoneView : ErrorHandler2 {
    fun useUserPhoneClicks(): Observable<Any>
    fun userPhoneSetConsumed(): Observable<Any>
    fun showUserPhone(phoneNumber: String)
}

/** The signed-in user's number, shown until the screen reports it set. */
data class TopUpUserPhoneState(
    val userPhone: String = "",
    val userPhoneReceived: Boolean = false,
    val error: Throwable? = null
)

class UserPhoneSetAction(private val phone: String) : PartialViewState<TopUpUserPhoneState> {
    override fun reduce(state: TopUpUserPhoneState) = state.copy(userPhone = phone, userPhoneReceived = true, error = null)
}

class UserPhoneHasBeenSetAction : PartialViewState<TopUpUserPhoneState> {
    override fun reduce(state: TopUpUserPhoneState) = state.copy(userPhoneReceived = false)
}

class ErrorAction(private val error: Throwable) : PartialViewState<TopUpUserPhoneState> {
    override fun reduce(state: TopUpUserPhoneState) = state.copy(error = error, userPhoneReceived = false)
}
