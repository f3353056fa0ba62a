package com.prisalin.common.extension

import android.view.View

/** Hides the view and frees its place in the layout. */
fun View.gone() {
    visibility = View.GONE
}

/** Hides the view and keeps its place in the layout. */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}
