/*
 * Declares what the PIN update screen and its presenter share. The screen offers streams of the
 * typed PIN, the confirmation, the animation's state, the digit slots and the enabled flag. The
 * presenter calls back with what to show: labels, a mismatch, clearing, a reset and the update
 * done.
 */
package pinupdate

import com.prisalin.app.extension.AnimationState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pinmodule.PinItem

/** The PIN update screen as PresenterUpdatePin sees it: its streams, and what it shows. */
interface UpdatePinView {
    /**
     * Only this stream is read-only; the other five are PublishSubjects, so either side can feed
     * them.
     */
    fun pinObservable(): Observable<String>
    fun confirmPinSubject(): PublishSubject<String>
    fun animationSubject(): PublishSubject<AnimationState>
    fun digitsSubject(): PublishSubject<List<PinItem>>
    fun enabledSubject(): PublishSubject<Boolean>
    fun pinInputSubject(): PublishSubject<String>

    fun emitPinInput(pin: String)
    fun emitConfirmPin(pin: String)
    fun emitEnabled(isComplete: Boolean)
    fun emitDigits()
    fun showNewPinLabel()
    fun showRepeatPinLabel()
    fun setPinEnabled(enabled: Boolean)
    fun showMismatch()
    fun clearPin()
    fun resetPinView()
    fun onAnimationIdle()
    fun onPinUpdated()
    fun notifyBackPressed()
}
