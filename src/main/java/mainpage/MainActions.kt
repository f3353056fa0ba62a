package mainpage

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.PartialViewState

/** The actions PresenterMain reduces into MainState, each named as the presenter names it. */
private fun flag(value: Boolean) = OneShot(value, false)

private fun raised() = OneShot(true, false)

/** The hook check's answer. */
class StatusAction(private val detected: Boolean) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(hookDetected = flag(detected))
}

/** A new status bar colour. */
class ErrorAction(private val statusBar: StatusBarDomain) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(statusBarColor = OneShot(statusBar, null))
}

/** The user is logged in. */
class PlateDetailMapper : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(loggedIn = raised(), loginRequired = flag(false))
}

/** The user is not logged in (or the status could not be read). */
class CongestionCarPlateState : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(loginRequired = raised(), loggedIn = flag(false))
}

/** The signature check's answer. */
class PlateListAction(private val detected: Boolean) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(resignDetected = flag(detected))
}

/** The developer mode check's answer. */
class BooleanAction(private val enabled: Boolean) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(developerModeEnabled = flag(enabled))
}

/** The emulator check's answer. */
class CheckResultAction(private val detected: Boolean) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(emulatorDetected = flag(detected))
}

/** The dangerous app check's answer. */
class LoadingAction(private val detected: Boolean) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(dangerousAppDetected = flag(detected))
}

/** The root check's answer. */
class InquiryLoadedAction(private val detected: Boolean) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(rootDetected = flag(detected))
}

/** A purchase to open. */
class PlateItemSelectedEvent(private val purchase: SessionState) : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(purchaseInfo = OneShot(purchase, null))
}

/** A payment succeeded. */
class InquiryResetAction : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(paymentSucceeded = raised(), paymentFailed = flag(false))
}

/** A payment failed or was cancelled. */
class InquiryErrorAction : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(paymentFailed = raised(), paymentSucceeded = flag(false))
}

/** The PIN was asked for. */
class PlatesRequestedAction : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(tangoPinRequested = raised())
}

/** The presenter was cleared: the activity closes. */
class PlateSelectedAction : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(closed = raised())
}

/** A device check could not run: the device is not known to be secure. */
class CloseAction : PartialViewState<MainState> {
    override fun reduce(state: MainState) = state.copy(deviceSecure = OneShot(false, null))
}
