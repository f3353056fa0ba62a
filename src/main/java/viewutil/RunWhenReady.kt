package viewutil

import android.view.View

/** Runs [action] once [view] is laid out (at once when it already is). */
fun runWhenReady(view: View, action: () -> Unit) {
    if (view.isLaidOut) action() else view.post { action() }
}
