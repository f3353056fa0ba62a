/*
 * Holds an Int color and two flags that default to false when omitted.
 */
package com.prisalin.app.android.domain.model.statusbar

data class StatusBarDomain(
    val color: Int,
    val isDark: Boolean = false,
    val isFullscreen: Boolean = false
)
