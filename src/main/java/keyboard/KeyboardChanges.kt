package keyboard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Tells the listener each time the soft keyboard opens (true) or closes (false) over this view's window. */
fun View.observeChanges(listener: (Boolean) -> Unit) {
    var opened: Boolean? = null
    viewTreeObserver.addOnGlobalLayoutListener {
        val now = ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        if (opened != null && now != opened) listener(now)
        opened = now
    }
}
