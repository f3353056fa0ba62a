/*
 * A pay bar built on ConstraintLayout that shows a title, a formatted amount, a currency, a logo
 * and a pay button, and passes button taps to each registered OnPayClickListener. Each property
 * setter stores its value and writes it straight into the bound view, so what is shown follows the
 * last assignment. The init block applies the XML attributes through those same setters, in a
 * fixed order, and setPayListener additionally reveals back and close buttons wired to a
 * screen-level Listener.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import databinding.PayViewBinding
import formatting.getAmountFormatted

class PayViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly to this view.
     */
    private val binding = PayViewBinding.inflate(LayoutInflater.from(context), this)

    val anchorView: Guideline
        get() = binding.payViewHorizontalGuideLine

    var title: String = ""
        set(value) {
            field = value
            binding.payViewTitle.text = field
        }
    var amount: Long = 0L
        set(value) {
            field = value
            // Zero leaves the text untouched, so assigning 1500 and then 0 keeps the formatted
            // 1500 on screen.
            if (value != 0L) binding.payViewAmount.text = value.getAmountFormatted()
        }
    var currency: String = ""
        set(value) {
            field = value
            binding.payViewCurrency.text = currency
        }

    var payButtonText: String = ""
        set(value) {
            field = value
            binding.payViewButton.setText(value)
            binding.payViewButton.setText(value)
        }

    var payButtonEnabled: Boolean = true
        set(value) {
            field = value
            binding.payViewButton.isEnabled = value
            // The text colour follows the enabled state and is picked from two colour resources.
            if (!value) binding.payViewButton.setTextColor(ContextCompat.getColor(context, res.ColorRes.payButtonTextDisabled)) else binding.payViewButton.setTextColor(
                ContextCompat.getColor(context, res.ColorRes.payButtonTextEnabled)
            )
        }

    var payButtonLoading: Boolean = false
        set(value) {
            field = value
            binding.payViewButton.setLoading(value)
            // Loading always disables the button; when loading ends, the button is enabled again
            // only if payButtonEnabled is true.
            if (payButtonEnabled) binding.payViewButton.setEnabled(!value) else binding.payViewButton.setEnabled(false)
        }

    private val listeners = mutableListOf<OnPayClickListener>()

    init {
        setBackgroundResource(res.DrawableRes.payViewBackground)
        binding.payViewButton.setOnClickListener { dispatchPayClick(it) }
        binding.payViewLogo.setImageDrawable(ContextCompat.getDrawable(context, res.DrawableRes.payViewLogo))
        context.obtainStyledAttributes(
            attrs,
            res.StyleableRes.PayViewDigiPay,
            0,
            0
        ).apply {
            title = getString(res.StyleableRes.PayViewDigiPay_title) ?: title
            currency = getString(res.StyleableRes.PayViewDigiPay_currency) ?: currency
            // The attribute is read as an Int and then widened, so amounts set in XML are limited
            // to the Int range.
            amount = getInt(res.StyleableRes.PayViewDigiPay_amount, amount.toInt()).toLong()
            payButtonText = getString(res.StyleableRes.PayViewDigiPay_payButtonText) ?: payButtonText
            payButtonLoading = getBoolean(res.StyleableRes.PayViewDigiPay_payButtonLoading, payButtonLoading)
            // This runs after payButtonLoading, so its setter is the last to set isEnabled, and
            // that value holds once init finishes.
            payButtonEnabled = getBoolean(res.StyleableRes.PayViewDigiPay_payButtonEnabled, payButtonEnabled)
        }.recycle()
    }

    interface OnPayClickListener {
        fun onClick()
    }

    /**
     * Listeners are called in the order they were added, and adding the same listener twice makes
     * it run twice.
     */
    fun addListener(listener: OnPayClickListener) {
        listeners.add(listener)
    }

    /** A full screen's pay view (cash-in by card): its back and close show once the screen listens to them. */
    interface Listener {
        fun onPayViewBack()
        fun onPayViewClose()
    }

    /**
     * Calling this again replaces the back and close click handlers, and both buttons stay
     * visible.
     */
    fun setPayListener(listener: Listener) {
        binding.payViewBack.visibility = View.VISIBLE
        binding.payViewClose.visibility = View.VISIBLE
        binding.payViewBack.setOnClickListener { listener.onPayViewBack() }
        binding.payViewClose.setOnClickListener { listener.onPayViewClose() }
    }

    private fun dispatchPayClick(view: View) {
        listeners.forEach {
            it.onClick()
        }
    }
}
