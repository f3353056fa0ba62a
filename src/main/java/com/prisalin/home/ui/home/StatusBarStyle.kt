package com.prisalin.home.ui.home

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import resources.HomeLoadingState

/**
 * Styles the window's status bar for this screen: its colour, light (dark icons) or not, and
 * whether the screen draws under it.
 */
fun Fragment.applyStatusBarStyle(state: HomeLoadingState, isLight: Boolean, isFullScreen: Boolean) {
    val window = activity?.window ?: return
    @Suppress("DEPRECATION")
    window.statusBarColor = state.statusBarColor
    WindowCompat.setDecorFitsSystemWindows(window, !isFullScreen)
    WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = isLight
}
