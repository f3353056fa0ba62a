package mainpage

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain

/**
 * What PresenterMain renders on the main activity. Each field is set by one action and acted on
 * once: a render that reads it carries it out (navigates, warns, opens the purchase), and the state
 * replayed to a view that comes back gives the field's resting value, so nothing is done twice.
 */
data class MainState(
    val loginRequired: OneShot<Boolean> = OneShot(false, false),
    val deviceCheckHandled: Boolean = false,
    val deviceSecure: OneShot<Boolean?> = OneShot(null, null),
    val purchaseInfo: OneShot<SessionState?> = OneShot(null, null),
    val statusBarColor: OneShot<StatusBarDomain?> = OneShot(null, null),
    val content: String? = null,
    val paymentFailed: OneShot<Boolean> = OneShot(false, false),
    val paymentSucceeded: OneShot<Boolean> = OneShot(false, false),
    val loggedIn: OneShot<Boolean> = OneShot(false, false),
    val hookDetected: OneShot<Boolean> = OneShot(false, false),
    val rootDetected: OneShot<Boolean> = OneShot(false, false),
    val resignDetected: OneShot<Boolean> = OneShot(false, false),
    val developerModeEnabled: OneShot<Boolean> = OneShot(false, false),
    val dangerousAppDetected: OneShot<Boolean> = OneShot(false, false),
    val emulatorDetected: OneShot<Boolean> = OneShot(false, false),
    val tangoPinRequested: OneShot<Boolean> = OneShot(false, false),
    val closed: OneShot<Boolean> = OneShot(false, false)
)

/** A state field read once: the first read of [value] gives what was set, later reads [resting]. */
class OneShot<T>(private val content: T, private val resting: T) {
    private var read = false

    val value: T
        @Synchronized get() = if (read) resting else content.also { read = true }
}

/** A purchase handed to the main activity to pay: its ticket, and the key of what it pays for ("topup", "bill_mci", ...). */
data class SessionState(val token: String, val id: String?)
