package com.prisalin.sdkv2.feature.credential

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay

/** The pay view's pay button submits the credentials, as the sheet's submit button does. */
class HideCardLayout(private val sheet: CredentialBottomSheet) : PayViewDigiPay.OnPayClickListener {
    override fun onClick() {
        sheet.view?.findViewById<View>(R.id.buttonSubmit)?.takeIf { it.isEnabled }?.performClick()
    }
}

/**
 * A purchase from another app shows its wait ([onStart]) with the image turning for [timeout]
 * (a turn a second); otherwise the image's turning stops.
 */
internal fun startOrPause3dsProgressIf(condition: Boolean, image: ImageView?, ticket: String, timeout: Long?, onStart: () -> Unit) {
    if (!condition || timeout == null) {
        image?.animate()?.cancel()
        return
    }
    onStart()
    image?.animate()?.rotationBy(360f * timeout / 1000)?.setDuration(timeout)?.setInterpolator(LinearInterpolator())?.start()
}
