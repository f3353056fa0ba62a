/*
 * A vertical LinearLayout that wraps the destination card layout, showing a formatted card number,
 * owner name and card name. The text can come from XML attributes at construction or from the
 * setters later. Clicks and a tag on the more button are forwarded, so one shared listener can
 * tell cards apart. The pin icon starts hidden.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prisalin.design_system.tools.toCardFormat
import com.prisalin.app.android.R

class DigiDestinationUserCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var ownerNameView: AppCompatTextView
    private lateinit var cardPanView: AppCompatTextView
    private lateinit var cardNameView: AppCompatTextView
    private lateinit var imageButtonItemCardMore: AppCompatImageView
    lateinit var bankImage: AppCompatImageView
    lateinit var pinImage: AppCompatImageView
    lateinit var child: View

    init {
        orientation = VERTICAL
        // Inflated without a root, so the XML layout params are dropped, and MATCH_PARENT params
        // are set before adding.
        child = inflate(context, R.layout.destination_card, null).also {
            it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            addView(it)
        }
        // The views must be bound before setupAttributes, because it calls setters that write to
        // them.
        bindViews()
        setupAttributes(attrs)
        // Construction always ends with the pin hidden, whatever the layout declares.
        setPin(false)
    }

    private fun bindViews() {
        this.ownerNameView = findViewById(R.id.owner_name)
        this.cardPanView = findViewById(R.id.card_pan)
        this.cardNameView = findViewById(R.id.card_name)
        this.imageButtonItemCardMore = findViewById(R.id.button_more)
        this.bankImage = findViewById(R.id.bank_image)
        this.pinImage = findViewById(R.id.image_view_item_card_pin_status)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // No default style attribute or resource is given, so only values from attrs and the theme
        // apply. The TypedArray is recycled once all three values have been read.
        context.theme.obtainStyledAttributes(attrs, R.styleable.DigiDestinationUserCard, 0, 0).also {
            setPan(it.getString(R.styleable.DigiDestinationUserCard_pan))
            setCardOwnerName(it.getString(R.styleable.DigiDestinationUserCard_ownerName))
            setCardName(it.getString(R.styleable.DigiDestinationUserCard_cardName))
        }.recycle()
    }

    fun setCardName(cardName: String?) {
        cardNameView.text = cardName
    }

    fun setCardOwnerName(ownerName: String?) {
        ownerNameView.text = ownerName
    }

    fun setOnMoreClickListener(onClickListener: OnClickListener) {
        imageButtonItemCardMore.setOnClickListener(onClickListener)
    }

    /**
     * A listener set through setOnMoreClickListener can read this back from view.tag to identify
     * the card that was clicked.
     */
    fun setOnMoreClickTag(tag: Any) {
        imageButtonItemCardMore.tag = tag
    }

    fun setPan(pan: String?) {
        // The number is formatted with a two-space separator, and a null value clears the text.
        cardPanView.text = pan?.toCardFormat("  ")
    }

    fun setPin(pinned: Boolean?) {
        // Both null and false hide the icon, and GONE frees its space in the layout.
        pinImage.visibility = if (pinned == true) View.VISIBLE else View.GONE
    }
}
