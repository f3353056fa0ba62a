package jn

import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.ResponseProtectedFeaturesDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.extension.AnimationState
import mainpage.OneShot
import pinmodule.PinItem

/**
 * What PresenterPin renders on the PIN screen. The OneShot fields are carried out once (a render
 * that reads one acts on it); the others hold.
 */
data class PinState(
    val pin: String = "",
    val pinEntered: OneShot<Boolean> = OneShot(false, false),
    val keys: List<PinItem> = emptyList(),
    val loading: Boolean = false,
    /** The PIN module's own progress, while the PIN is checked. */
    val showLogo: OneShot<Boolean> = OneShot(false, false),
    val features: List<FeatureItemsDomain>? = null,
    val hideRequested: OneShot<Boolean> = OneShot(false, false),
    val pinSuccess: OneShot<Boolean> = OneShot(false, false),
    val pinError: OneShot<Boolean> = OneShot(false, false),
    val pinFailure: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null),
    val clearPinRequested: OneShot<Boolean> = OneShot(false, false)
)

/** The digits typed so far; four of them are a PIN to submit. */
class ActionPinChanged(private val pin: String) : PartialViewState<PinState> {
    override fun reduce(state: PinState) = state.copy(pin = pin, pinEntered = OneShot(pin.length == 4, false))
}

/** The PIN is being checked. */
class ActionLoading : PartialViewState<PinState> {
    override fun reduce(state: PinState) = state.copy(loading = true, showLogo = OneShot(true, true))
}

/** The PIN was accepted and the protected features are read: the screen hides. */
class ActionProtectedFeatures(private val response: ResponseProtectedFeaturesDomain) : PartialViewState<PinState> {
    override fun reduce(state: PinState) = state.copy(
        loading = false, showLogo = OneShot(false, false), features = response.features,
        hideRequested = OneShot(true, false), pinSuccess = OneShot(true, false)
    )
}

/** The PIN was refused, or the call failed: the slots shake and the error shows. */
class ActionPinError(private val error: Throwable) : PartialViewState<PinState> {
    override fun reduce(state: PinState) = state.copy(
        loading = false, showLogo = OneShot(false, false), pinError = OneShot(true, false),
        pinFailure = OneShot(true, false), error = OneShot(error, null)
    )
}

/** The error shake ended: the slots are emptied for another try. */
class ActionAnimationState(private val animationState: AnimationState) : PartialViewState<PinState> {
    override fun reduce(state: PinState) =
        if (animationState == AnimationState.ENDED) state.copy(clearPinRequested = OneShot(true, false)) else state
}

/** The PIN module's slots. */
class ActionPinKeys(private val keys: List<PinItem>) : PartialViewState<PinState> {
    override fun reduce(state: PinState) = state.copy(keys = keys)
}

/** The status bar took the screen's colour; nothing to render. */
class ActionStatusBarColorChanged : PartialViewState<PinState> {
    override fun reduce(state: PinState) = state
}
