package com.prisalin.common.extension

import android.view.View
import androidx.fragment.app.Fragment

/** Readies a screen whose input is its own pad: the soft keyboard is put away. */
fun Fragment.setupView(view: View) = view.hideKeyboard()
