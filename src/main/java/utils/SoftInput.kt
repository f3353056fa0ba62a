package utils

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Hides the keyboard of [window]. */
fun hideSoftInput(window: Window) =
    WindowCompat.getInsetsController(window, window.decorView)?.hide(WindowInsetsCompat.Type.ime())

/** Shows the keyboard of [window]. */
fun showSoftInput(window: Window) =
    WindowCompat.getInsetsController(window, window.decorView)?.show(WindowInsetsCompat.Type.ime())
