/*
 * A bank card view that inflates its own layout into itself and puts the given bank name, expiry
 * date, card number and holder name into that layout's text views. A separate call sets one text
 * color on all four of those texts.
 */
package com.prisalin.app.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

class BankCard(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        // Attaching the layout to this view is what lets every findViewById below find its child
        // views.
        inflate(getContext(), R.layout.layout_bankcard, this)
    }

    /**
     * Finds the view again on each access instead of keeping a reference to it.
     */
    val logoImageView: ImageView
        get() = findViewById(R.id.imageView_bank_logo)

    fun setBankName(bankName: String) {
        (findViewById<View>(R.id.textView_card_bank_name) as TextView).text = bankName
    }

    fun setCardExpireDate(expireDate: String) {
        (findViewById<View>(R.id.textView_card_bank_expire_date) as TextView).text = expireDate
    }

    fun setCardNumber(cardNumber: String) {
        (findViewById<View>(R.id.textView_card_pan) as TextView).text = cardNumber
    }

    fun setHolderName(holderName: String) {
        (findViewById<View>(R.id.textView_card_bank_holder_name) as TextView).text = holderName
    }

    /**
     * Sets the same color on all four text views; the logo image is left unchanged.
     */
    fun setTextColor(color: Int) {
        (findViewById<View>(R.id.textView_card_bank_name) as TextView).setTextColor(color)
        (findViewById<View>(R.id.textView_card_pan) as TextView).setTextColor(color)
        (findViewById<View>(R.id.textView_card_bank_holder_name) as TextView).setTextColor(color)
        (findViewById<View>(R.id.textView_card_bank_expire_date) as TextView).setTextColor(color)

    }

}
