/*
 * Compound view that shows a small bank card. It inflates its layout into itself and offers
 * setters that write the card's number, bank name, holder name and description into its text
 * views. The logo image view can be read from outside but is assigned only here.
 */
package com.prisalin.app.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prisalin.app.android.R

class BankCardSmall(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var panTextView: TextView
    private lateinit var bankNameTextView: TextView
    private lateinit var holderNameTextView: TextView
    private lateinit var descriptionTextView: TextView
    lateinit var logoImageView: ImageView
        private set

    init {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below must come after it.
        View.inflate(context, R.layout.view_bank_card_small, this)
        panTextView = findViewById(R.id.textView_card_pan)
        bankNameTextView = findViewById(R.id.textView_card_bank_name)
        holderNameTextView = findViewById(R.id.textView_card_bank_holder_name)
        descriptionTextView = findViewById(R.id.textView_card_bank_desc)
        logoImageView = findViewById(R.id.imageView_bank_logo)
    }

    fun setBankName(bankName: String) {
        bankNameTextView.text = bankName
    }

    fun setCardHolder(holderName: String) {
        holderNameTextView.text = holderName
    }

    fun setCardDesc(description: String) {
        descriptionTextView.text = description
    }

    fun setCardNumber(cardNumber: String) {
        panTextView.text = cardNumber
    }

    /**
     * Colours the bank name, number and holder name, while the description keeps its own colour.
     */
    fun setTextColor(color:Int){
        bankNameTextView.setTextColor(color)
        panTextView.setTextColor(color)
        holderNameTextView.setTextColor(color)
    }
}
