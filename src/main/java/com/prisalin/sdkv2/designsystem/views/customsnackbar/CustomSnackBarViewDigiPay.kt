/*
 * A snackbar content view on a fixed background that inflates a layout holding a message and an
 * icon. It implements ContentViewCallback so that a Material Snackbar can host it as its content.
 */
package com.prisalin.sdkv2.designsystem.views.customsnackbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.ContentViewCallback
import databinding.CustomSnackBarBinding

internal class CustomSnackBarViewDigiPay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    private val binding = CustomSnackBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(res.DrawableRes.customSnackBarBackground)
    }

    var message: String = ""
        set(value) {
            // The text view is updated first, and the backing field is stored after it.
            binding.snackBarMessage.text = value;field = value
        }

    /**
     * Takes a drawable resource id and resolves it with this view's own context.
     */
    fun setIcon(@DrawableRes icon: Int) {
        binding.snackBarIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        TODO("Not yet implemented")
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        TODO("Not yet implemented")
    }

}
