package com.prisalin.app.android.model.input

/** A text the user typed or that a screen restores into its input. */
data class TextInputModel(val text: String)
