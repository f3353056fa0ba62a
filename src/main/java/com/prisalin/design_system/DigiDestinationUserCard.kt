package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prisalin.design_system.tools.toCardFormat as formatPan
import com.prisalin.app.android.R.layout as LayoutIds
import com.prisalin.app.android.R.id as ResourceIds
import com.prisalin.app.android.R.styleable as ResourceStyleables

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
        child = inflate(context, LayoutIds.destination_card, null).also {
            it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            addView(it)
        }
        // Views must be bound before the attributes are applied, because the setters write to
        // them.
        bindViews()
        setupAttributes(attrs)
        // The pin icon starts hidden until setPin(true) is called.
        setPin(false)
    }

    private fun bindViews() {
        this.ownerNameView = findViewById(ResourceIds.owner_name)
        this.cardPanView = findViewById(ResourceIds.card_pan)
        this.cardNameView = findViewById(ResourceIds.card_name)
        this.imageButtonItemCardMore = findViewById(ResourceIds.button_more)
        this.bankImage = findViewById(ResourceIds.bank_image)
        this.pinImage = findViewById(ResourceIds.image_view_item_card_pin_status)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // The TypedArray is recycled right after the three reads. A missing attribute yields null,
        // which clears that text.
        context.theme.obtainStyledAttributes(attrs, ResourceStyleables.DigiDestinationUserCard, 0, 0).also {
            setPan(it.getString(ResourceStyleables.DigiDestinationUserCard_pan))
            setCardOwnerName(it.getString(ResourceStyleables.DigiDestinationUserCard_ownerName))
            setCardName(it.getString(ResourceStyleables.DigiDestinationUserCard_cardName))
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
     * The tag sits on the more button, so a listener set through setOnMoreClickListener can read
     * it from the clicked view.
     */
    fun setOnMoreClickTag(tag: Any) {
        imageButtonItemCardMore.tag = tag
    }

    /**
     * The pan is shown in groups separated by two spaces. Null clears the field.
     */
    fun setPan(pan: String?) {
        cardPanView.text = pan?.formatPan("  ")
    }

    /**
     * Null counts as false.
     */
    fun setPin(pinned: Boolean?) {
        pinImage.visibility = if (pinned == true) View.VISIBLE else View.GONE
    }
}
