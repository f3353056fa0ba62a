package creditwebview

import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/** What the credit web view renders; the OneShot fields are carried out once. */
data class CreditWebViewState(
    val isLoading: Boolean = false,
    val enableButton: Boolean = false,
    val token: String = "",
    val shouldLoadUrl: OneShot<Boolean> = OneShot(false, false),
    val successAcceptTac: OneShot<Boolean> = OneShot(false, false),
    val errorAcceptTac: OneShot<Throwable?> = OneShot(null, null)
)

/** The user's token is read: the page loads with it, and the terms can be accepted. */
class TokenAction(private val token: String) : PartialViewState<CreditWebViewState> {
    override fun reduce(state: CreditWebViewState) =
        state.copy(token = token, shouldLoadUrl = OneShot(true, false), enableButton = true)
}

class EmptyAction : PartialViewState<CreditWebViewState> {
    override fun reduce(state: CreditWebViewState) = state
}

class AcceptTacLoadingAction : PartialViewState<CreditWebViewState> {
    override fun reduce(state: CreditWebViewState) = state.copy(isLoading = true, enableButton = false)
}

class AcceptTacSuccessAction : PartialViewState<CreditWebViewState> {
    override fun reduce(state: CreditWebViewState) = state.copy(isLoading = false, successAcceptTac = OneShot(true, false))
}

/** The acceptance failed: the error shows once and the button can be tapped again. */
class AcceptTacErrorAction(private val error: Throwable) : PartialViewState<CreditWebViewState> {
    override fun reduce(state: CreditWebViewState) =
        state.copy(isLoading = false, enableButton = true, errorAcceptTac = OneShot(error, null))
}
