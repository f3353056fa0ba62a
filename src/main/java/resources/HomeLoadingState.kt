package resources

import android.graphics.Color

/** The look of home's status bar while home shows: its colour. */
enum class HomeLoadingState(val statusBarColor: Int) {
    DEFAULT(Color.TRANSPARENT)
}
