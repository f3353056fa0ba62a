/*
 * Lists four scale modes: none, center crop, center inside and fit.
 */
package com.prisalin.app.android.domain.usecase

enum class ScaleType {
    NONE,
    CENTER_CROP,
    CENTER_INSIDE,
    FIT
}
