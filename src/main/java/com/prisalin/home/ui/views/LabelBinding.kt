package com.prisalin.home.ui.views

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter

/** A layout's `app:label="@{...}"` (a home card's button): its label, the view gone without one. */
@BindingAdapter("label")
fun setLabel(view: TextView, label: String?) {
    view.text = label
    view.isVisible = !label.isNullOrEmpty()
}
