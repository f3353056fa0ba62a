package ur

import android.content.Context
import android.graphics.Point
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.prisalin.app.android.R

/** The PIN screen has its own num pad: the soft keyboard stays hidden. */
fun configureWindow(window: Window) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
}

/** The app's logo on a screen that shows it. */
fun applyLogoStyle(imageView: ImageView) {
    imageView.setImageResource(R.drawable.p2_logo)
}

/** The screen's size in pixels, width as x and height as y. */
fun Context.getScreenSize(): Point = resources.displayMetrics.run { Point(widthPixels, heightPixels) }
