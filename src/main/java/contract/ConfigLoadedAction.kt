/*
 * Declares the navigation, purchase, status bar, app-killed service and message calls a render can
 * make. It also has one callback for each detected device risk (Frida, root, re-signing, USB
 * debugging, dangerous apps, emulator). The getters expose the subjects and relays for destination
 * changes, messages, text-and-code errors, home and restart.
 */
package contract

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import io.reactivex.subjects.PublishSubject
import mainpage.SessionState
import relay.EventRelay

/** The main activity as PresenterMain sees it: what a render carries out, and the streams it reads. */
interface ConfigLoadedAction {
    fun navigateToSplashIfNotPin()
    fun navigateToPin()
    fun loadPurchase(ticket: SessionState)
    fun updateStatusBar(statusBarDomain: StatusBarDomain)
    fun setPurchaseId(purchaseId: String?)
    fun emitEmptyError()
    fun emitRestart()
    fun clearMessage()
    fun startAppKilledService()
    fun stopAppKilledService()
    fun onFridaDetected()
    fun onRootDetected()
    fun onResignDetected()
    fun onUsbDebuggingDetected()
    fun onDangerousAppDetected()
    fun onEmulatorDetected()
    fun getCurrentDestinationSubject(): PublishSubject<Int>
    fun getMessageSubject(): EventRelay<String>
    fun getErrorSubject(): EventRelay<Pair<String, Int>>
    fun getHomeSubject(): PublishSubject<Unit>
    fun getRestartSubject(): PublishSubject<Unit>
}
