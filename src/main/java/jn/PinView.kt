package jn

import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.app.extension.AnimationState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pinmodule.PinItem

/** The PIN screen as PresenterPin drives it. */
interface PinView : ErrorHandler2 {
    /** The feature the PIN is asked for (NONE: signing in). */
    var featureKey: FeatureKey?
    /** The digits typed so far. */
    var pinObservable: Observable<String>
    /** A whole PIN to submit. */
    val pinSubject: PublishSubject<String>
    var animationStateSubject: PublishSubject<AnimationState>
    val numPadSubject: PublishSubject<List<PinItem>>

    fun setShakeEnabled(enabled: Boolean)
    fun hideWithAnimation()
    fun emitPin(pin: String)
    fun getDeviceInfo(): DeviceDomain
    fun showProgress(show: Boolean)
    fun getPrimaryColor(): Int
    fun clearPin()
    fun emitPinKeys()
    fun shakePin()
    fun onPinSuccess()
    fun onPinFailure()
    fun clearViews()
}
