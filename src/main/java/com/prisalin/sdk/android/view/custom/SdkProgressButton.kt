package com.prisalin.sdk.android.view.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The card SDK's button that waits: while in progress it is disabled and its text gives way; the text comes back after. */
open class SdkProgressButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {

    private var buttonText: CharSequence = text ?: ""
    private var inProgress = false

    fun setButtonText(value: String) {
        buttonText = value
        if (!inProgress) text = value
    }

    open fun setProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        isEnabled = !inProgress
        text = if (inProgress) "" else buttonText
    }
}
