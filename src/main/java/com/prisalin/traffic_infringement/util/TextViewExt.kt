package com.prisalin.traffic_infringement.util

import android.view.View
import android.widget.TextView

/** Shows [text] in this view, or hides the view when there is no text. */
fun TextView.bindText(text: String?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
