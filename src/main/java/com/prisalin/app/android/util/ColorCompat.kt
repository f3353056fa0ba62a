/*
 * Turns colour resource ids into colour ints through ContextCompat, for a context or for a
 * fragment.
 */
package com.prisalin.app.android.util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour resource [id] in this context's theme. */
@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * Needs an attached fragment: requireContext throws when it has no context.
 */
@ColorInt
fun Fragment.getColorCompat(@ColorRes id: Int): Int = requireContext().getColorCompat(id)
