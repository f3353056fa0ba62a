package cs

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming sooner than [delay] milliseconds after the last one taken. */
fun View.setOnClickWithDelay(delay: Float, action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= delay) {
            last = now
            action()
        }
    }
}
