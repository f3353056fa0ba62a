package ur

import android.content.Context
import android.transition.TransitionManager
import android.view.ViewGroup

/** Animates the layout's next changes (views shown, hidden or moved). */
fun ViewGroup.updateTransition(context: Context?) {
    if (context != null) TransitionManager.beginDelayedTransition(this)
}
