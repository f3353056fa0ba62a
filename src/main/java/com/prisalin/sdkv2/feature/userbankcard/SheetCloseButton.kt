package com.prisalin.sdkv2.feature.userbankcard

import android.view.View
import androidx.fragment.app.Fragment
import com.prisalin.common.extension.show
import com.prisalin.sdkv2.android.SdkException
import com.prisalin.sdkv2.android.failureResult

/**
 * A full-screen sheet shows its close button, whose tap ends the payment as cancelled (the result
 * handed back with the start payload) and closes the SDK; any other sheet has no header (onHide).
 */
internal fun Fragment.setupCloseButton(isFullScreen: Boolean, close: View?, ticket: String, nonce: String, onHide: () -> Unit) {
    if (!isFullScreen) return onHide()
    close?.show()
    close?.setOnClickListener {
        failureResult(ticket = ticket, sdkException = SdkException.CANCELED, payload = nonce)
        activity?.finish()
    }
}
