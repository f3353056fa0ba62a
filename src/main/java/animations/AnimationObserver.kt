package animations

import android.view.animation.Animation
import com.prisalin.app.extension.AnimationState
import com.prisalin.app.pin.PinResult
import io.reactivex.subjects.PublishSubject

/**
 * The phases of [animation] (the error shake) as a stream; when it ends, [callback] gets the
 * error result it showed.
 */
fun observeAnimation(animation: Animation, callback: ((PinResult) -> Unit)?): PublishSubject<AnimationState> {
    val states = PublishSubject.create<AnimationState>()
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) = states.onNext(AnimationState.STARTED)

        override fun onAnimationRepeat(animation: Animation) = states.onNext(AnimationState.REPEAT)

        override fun onAnimationEnd(animation: Animation) {
            states.onNext(AnimationState.ENDED)
            callback?.invoke(PinResult.ERROR)
        }
    })
    return states
}
