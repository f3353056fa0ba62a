package com.prisalin.common.extension

import android.view.View

/** Starts the view's edit-mode shake again from its beginning (the mini apps' rows, once attached). */
fun View.resetAnimation() = animateShake()
