package pinupdate

import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.pin.update.STATE
import com.prisalin.app.extension.AnimationState
import mainpage.OneShot
import pinmodule.PinItem

/**
 * What PresenterUpdatePin renders: the new PIN typed once (FIRST), then again (SECOND), then sent.
 * The OneShot fields are carried out once; the others hold.
 */
data class UpdatePinState(
    val step: STATE = STATE.FIRST,
    val pin: String = "",
    val confirmPin: String = "",
    val digits: List<PinItem> = emptyList(),
    val pinComplete: OneShot<Boolean> = OneShot(false, false),
    val loading: OneShot<Boolean> = OneShot(false, false),
    val pinFlag: OneShot<Boolean> = OneShot(false, false),
    val mismatch: OneShot<Boolean> = OneShot(false, false),
    val clearFlag: OneShot<Boolean> = OneShot(false, false),
    val resetFlag: OneShot<Boolean> = OneShot(false, false),
    val idle: OneShot<Boolean> = OneShot(false, false),
    val successFlag: OneShot<Boolean> = OneShot(false, false),
    val backFlag: OneShot<Boolean> = OneShot(false, false),
    val error: Throwable? = null
)

/** The digits typed so far; four of them complete the entry. */
class ActionPinInput(private val pin: String) : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) = state.copy(pin = pin, pinComplete = OneShot(pin.length == 4, false))
}

/** The first entry is kept to be confirmed: the slots empty for the second. */
class ActionPinConfirm(private val pin: String) : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) =
        state.copy(step = STATE.SECOND, confirmPin = pin, clearFlag = OneShot(true, false))
}

/** The error shake ended: the slots empty for another try. */
class ActionAnimation(private val animationState: AnimationState) : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) = if (animationState == AnimationState.ENDED)
        state.copy(clearFlag = OneShot(true, false), idle = OneShot(true, false)) else state
}

/** The slots as the view holds them. */
class ActionDigits(private val digits: List<PinItem>) : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) = state.copy(digits = digits)
}

/** Both entries match: the PIN is to be sent. */
class ActionPinSet(private val isEnabled: Boolean) : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) = state.copy(pinFlag = OneShot(isEnabled, false))
}

/** The new PIN is on its way. */
class ActionUpdateLoading : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) = state.copy(loading = OneShot(true, true))
}

/** The new PIN was taken. */
class ActionUpdateSuccess : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) =
        state.copy(loading = OneShot(false, false), successFlag = OneShot(true, false))
}

/** The new PIN was refused or the call failed: the entry starts again. */
class ActionUpdateFailure(private val details: Throwable) : PartialViewState<UpdatePinState> {
    override fun reduce(state: UpdatePinState) = state.copy(
        step = STATE.FIRST, confirmPin = "", loading = OneShot(false, false),
        resetFlag = OneShot(true, false), error = details
    )
}
