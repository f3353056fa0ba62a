/*
 * Shows a card with a title, a user name and a wallet amount, inflated from its layout with a
 * fixed background drawable. Each of the three properties writes its value into its bound text
 * view when assigned. The default empty strings and zero are not written at construction, so the
 * views keep the layout's text until a property is set.
 */
package com.prisalin.sdkv2.designsystem.views

import amountformat.AmountFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prisalin.app.android.R.drawable as DrawableRes
import designsystem.R

class PayAndPreviewCardViewDigiPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var amountView: TextView
    private lateinit var titleView: TextView
    private lateinit var userNameView: TextView

    var title: String = ""
        set(value) {
            field = value
            titleView.text = value
        }
    var userName: String = ""
        set(value) {
            field = value
            userNameView.text = value
        }
    var walletBalance: Long = 0
        set(chargeValue) {
            field = chargeValue
            // The amount is formatted by AmountFormatter, and a fixed suffix with a space on each
            // side is added after it.
            amountView.text = AmountFormatter.format(chargeValue) + " \u0631\u06cc\u0627\u0644 "
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_pay_and_preview_card_digipay, this, true)
        setBackgroundResource(DrawableRes.bg_pay_and_preview_card)
        titleView = findViewById(R.id.title)
        amountView = findViewById(R.id.amount)
        userNameView = findViewById(R.id.user_name)
    }
}
