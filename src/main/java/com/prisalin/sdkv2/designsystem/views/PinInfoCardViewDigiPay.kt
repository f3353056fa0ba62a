/*
 * A card on a fixed background that shows a title, a user name and an amount followed by its
 * currency.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.PinInfoCardBinding
import formatting.getAmountFormatted

class PinInfoCardViewDigiPay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding = PinInfoCardBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Defaults to a string resource, and changing it affects only later setAmount calls.
     */
    var currency: String = context.getString(res.StringRes.sdkv2_rial)

    init {
        setBackgroundResource(res.DrawableRes.pinInfoCardBackground)
    }

    fun setAmount(price: Long) {
        // Builds the formatted amount, a space, the currency and then a trailing space.
        val amount = price.getAmountFormatted().plus(" ").plus(currency).plus(" ")
        binding.pinInfoAmount.text = amount
    }

    fun setTitle(title: String) {
        binding.pinInfoTitle.text = title
    }

    fun setUserName(name: String) {
        binding.pinInfoUserName.text = name
    }
}
