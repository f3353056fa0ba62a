/*
 * Displays an amount field with a currency label, a hint or error line, and a frame whose drawable
 * shows a focused, filled or default state. Views are bound once in init from the inflated layout,
 * and only then does the currency setter fill the label. The field cannot be edited by touch, so
 * callers push values through setTextOnEditText and react to edits through addAmountTextWatcher.
 * They then call updateParentBackground or requestFocusAmount to restyle the frame. textHint and
 * errorTextHint both write the single warning line, so whichever was set last is shown.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prisalin.app.android.util.getColorCompat
import com.prisalin.common.extension.hide
import helpers.AmountTextWatcher
import res.R

class CashInTextInputViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var currency = ""
        set(value) {
            field = value
            currencyView.setText(value)
        }
    var textHint: String = ""
        set(value) {
            field = value
            warningView.setTextColor(context.getColorCompat(R.color.text_primary))
            warningView.text = value
        }
    var errorTextHint: String = ""
        set(value) {
            field = value
            warningView.setTextColor(context.getColorCompat(R.color.text_error))
            warningView.text = value
        }
    private val currencyView: TextView
    private val warningView: TextView
    private val parentView: View
    private val amountEditText: AppCompatEditText
    private val clearImageView: AppCompatImageView

    private var amountValue: Long = 0L

    /**
     * The getter returns the last value stored here, not a parse of the field's text, and it
     * changes only through this setter; setting 1500 writes "1500" to the field.
     */
    var setTextOnEditText: Long
        get() = amountValue
        set(amount) {
            amountValue = amount
            amountEditText.setText(amount.toString())
        }

    init {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.cash_in_text_input_view_digipay,
            this,
            true
        )
        val parent = view as ConstraintLayout
        currencyView = parent.findViewById(R.id.view_cash_currency)
        warningView = parent.findViewById(R.id.view_cash_warning)
        parentView = parent.findViewById(R.id.view_cash_parent)
        amountEditText = parent.findViewById(R.id.view_cash_editText_amount)
        clearImageView = parent.findViewById(R.id.view_cash_image_clear_text)

        // This runs through the setter, so it must come after currencyView is found above; the
        // property's own initializer sets the field without touching the view.
        currency = context.getString(R.string.sdkv2_rial)
        parentView.setBackgroundResource(R.drawable.bg_cash_input_default)

        parentView.setOnClickListener {

        }
        amountEditText.apply {
            // The field cannot take focus, so its focused look comes only from
            // updateParentBackground.
            isFocusableInTouchMode = false
            isFocusable = false
        }
        clearImageView.apply {
            hide()
            setOnClickListener {
            }
        }
    }

    fun ensureAmountNotEmpty(){
        // To make cursor position at the end
        amountEditText.setSelection(amountEditText.length())
        // If you remove the last character of the amount, the amount will reset to zero (0)
        if (amountEditText.length() < 1) {
            // setText here fires any watcher added through addAmountTextWatcher again, this time
            // with "0".
            amountEditText.setText("0")
        }
    }

    /** The field shows as focused (it takes no focus by touch). */
    fun requestFocusAmount() = updateParentBackground(true, null)

    fun addAmountTextWatcher(listener: AmountTextListener) {
        amountEditText.addTextChangedListener(AmountTextWatcher(listener, this))
    }

    /**
     * Picks one drawable by priority: focus wins over content, and null counts as false, so
     * (false, true) gives the filled frame and (null, null) the default one.
     */
    fun updateParentBackground(requestFocus: Boolean?, isNotEmpty: Boolean?) {
        parentView.background = when {
            requestFocus == true -> ContextCompat.getDrawable(context, R.drawable.bg_cash_input_focused)
            isNotEmpty ?: false -> ContextCompat.getDrawable(
                context,
                R.drawable.bg_cash_input_filled,
            )

            else -> ContextCompat.getDrawable(context, R.drawable.bg_cash_input_default)
        }
    }
}
