/*
 * Draws a bank card row from an inflated layout: holder name, bank name and logo, formatted card
 * number, expiry date, a pin marker, a more button and an add-new-card prompt. Construction
 * inflates the layout into a child view, binds its subviews, and then applies XML attributes
 * through the same setters that callers use later. setEnabled switches text styles and opacity.
 * setNotActiveCardText puts the card into an inactive state, and setUserName reads that state to
 * decide where the name sits. Call setNotActiveCardText before setUserName if the name should be
 * placed below the inactive notice.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cardformat.CardPanFormatter
import designsystem.R
import com.prisalin.app.android.R.style as StyleRes
import com.prisalin.app.android.R.styleable as StyleableRes

class DigiUserCardViewDigiPay @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attributeSet, defStyle) {


    private lateinit var userNameText: AppCompatTextView
    private lateinit var pinView: AppCompatImageView
    private lateinit var bankNameView: AppCompatTextView
    private lateinit var cardPanView: AppCompatTextView
    lateinit var notActiveCardText: AppCompatTextView
    lateinit var notActiveCardTextFake: AppCompatTextView
    lateinit var bankImageView: AppCompatImageView
        private set
    private lateinit var addImageView: AppCompatImageView
    private lateinit var textAdd: AppCompatTextView
    private lateinit var imageButtonItemCardMore: AppCompatImageButton
    private lateinit var expiryDateView: AppCompatTextView
    private lateinit var opacityGroupView: ConstraintLayout
    /**
     * Starts as true and only setNotActiveCardText changes it, to false; nothing here sets it
     * back.
     */
    private var active: Boolean = true
    private lateinit var child: View

    /**
     * Below API 23 only the overload that takes a Context exists, so on those versions the style
     * is applied through it.
     */
    private fun applyTextAppearance(view: AppCompatTextView, res: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.apply {
                setTextAppearance(context, res)
            }
        } else {
            view.setTextAppearance(res)
        }
    }

    /**
     * Passes the raw number and both separators to CardPanFormatter, then trims whitespace from
     * both ends of the result.
     */
    private fun setCardPan(value: String?, spacer: String = "  ", holder: String = "  ") {
        cardPanView.text = CardPanFormatter.formatPan(value, spacer, holder).trim()
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // 1. Obtain a typed array of attributes
        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(attrs, StyleableRes.DigiUserCardViewDigiPay, 0, 0)
        // 2. Extract custom attributes into member variables
        setUserName(typedArray.getString(StyleableRes.DigiUserCardViewDigiPay_userName))
        setPinMark(typedArray.getBoolean(StyleableRes.DigiUserCardViewDigiPay_pinMark, false))
        setBankName(typedArray.getString(StyleableRes.DigiUserCardViewDigiPay_bankName))
        // The card number is read from its own pan attribute, not the pin mark's
        setCardPan(typedArray.getString(StyleableRes.DigiUserCardViewDigiPay_pan))
        // When emptyPan is true, it replaces any pan from the attributes. An empty number is
        // formatted with a single-space spacer and a "- " holder, and unlike setCardPan the result
        // is not trimmed.
        if (typedArray.getBoolean(StyleableRes.DigiUserCardViewDigiPay_emptyPan, false)) {
            cardPanView.text = CardPanFormatter.formatPan("", " ", "- ")
        }
        // The TypedArray must be recycled after reading, so the shared attribute storage can be
        // reused.
        typedArray.recycle()
    }

    init {
        orientation = VERTICAL
        // The child is inflated without a parent, so its layout params are set by hand before it
        // is added.
        child = View.inflate(context, R.layout.item_user_card_digipay, null)
        child.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(child)
        // Views must be bound before setupAttributes, because each setter it calls writes to them.
        bindViews()
        // active is still true at this point, so a user name from XML is placed below the expiry
        // date.
        setupAttributes(attrs = attributeSet)
    }

    fun bindViews() {
        userNameText = child.findViewById(R.id.item_card_bank_holder_name)
        val cardContainer: ConstraintLayout = child.findViewById(R.id.card_item_card_bank_root)
        pinView = child.findViewById(R.id.image_view_item_card_pin_status)
        bankNameView = child.findViewById(R.id.textView_item_card_bank_name)
        bankImageView = child.findViewById(R.id.imageView_item_card_bank_logo)
        addImageView = child.findViewById(R.id.image_view_add_icon)
        expiryDateView = child.findViewById(R.id.item_card_bank_expiry_date)
        cardPanView = child.findViewById(R.id.textView_item_card_pan)
        imageButtonItemCardMore = child.findViewById(R.id.image_button_item_card_more)
        textAdd = child.findViewById(R.id.text_add)
        notActiveCardText = child.findViewById(R.id.text_view_item_card_not_active)
        notActiveCardTextFake = child.findViewById(R.id.item_card_not_active_fake)
        opacityGroupView = child.findViewById(R.id.opacity_group)
    }

    /**
     * Null counts as false: the add icon and its label are hidden unless the argument is exactly
     * true.
     */
    fun setAddNewCardState(active: Boolean?) {
        addImageView.visibility = if (active == true) View.VISIBLE else View.GONE
        textAdd.visibility = if (active == true) View.VISIBLE else View.GONE
    }

    fun setBankName(value: String?) {
        bankNameView.text = value
    }

    /**
     * super always receives true, so only the look changes. In the disabled state the text uses
     * the disabled style, the logo and content group get alpha 0.6, and the background gets 153,
     * which is 0.6 × 255. The card number keeps the same style in both states. A background must
     * be set, because its alpha is changed directly.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(true)
        if (enabled) {
            applyTextAppearance(bankNameView, StyleRes.CardTextEnabled)
            applyTextAppearance(cardPanView, StyleRes.CardPanText)
            applyTextAppearance(expiryDateView, StyleRes.CardTextEnabled)
            applyTextAppearance(userNameText, StyleRes.CardTextEnabled)
            bankImageView.alpha = 1f
            opacityGroupView.alpha = 1f
            background.alpha = 255
        } else {
            applyTextAppearance(bankNameView, StyleRes.CardTextDisabled)
            applyTextAppearance(cardPanView, StyleRes.CardPanText)
            applyTextAppearance(expiryDateView, StyleRes.CardTextDisabled)
            applyTextAppearance(userNameText, StyleRes.CardTextDisabled)
            bankImageView.alpha = 0.6f
            opacityGroupView.alpha = 0.6f
            background.alpha = 153
        }
    }

    fun setExpiryDate(value: String?) {
        expiryDateView.text = value
    }

    fun setImageButtonItemCardMoreIsVisibility(value: Boolean) {
        imageButtonItemCardMore.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE. The Boolean variant
     * above only chooses between VISIBLE and GONE.
     */
    fun setImageButtonItemCardMoreVisibility(value: Int) {
        imageButtonItemCardMore.visibility = value
    }

    fun setOnMoreClickListener(onClickListener: OnClickListener) {
        imageButtonItemCardMore.setOnClickListener(onClickListener)
    }

    /**
     * The tag is stored on the more button, so a shared click listener can read it from the view
     * that was clicked.
     */
    fun setOnMoreClickTag(tag: Any) {
        imageButtonItemCardMore.tag = tag
    }

    fun setPinMark(isPined: Boolean?) {
        pinView.visibility = if (isPined == true) View.VISIBLE else View.GONE
    }

    fun setUserName(value: String?) {
        // Active cards anchor the name below the expiry date. Inactive cards anchor it below
        // item_card_not_active_fake, because setNotActiveCardText hides the expiry date.
        // requestLayout makes the changed constraint take effect.
        if (active) (userNameText.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
            R.id.item_card_bank_expiry_date else (userNameText.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
            R.id.item_card_not_active_fake
        userNameText.requestLayout()
        userNameText.text = value
    }

    fun setNotActiveCardText(res: Int) {
        active = false
        // Both text views get the same text, but only notActiveCardText is made visible. The other
        // keeps its layout visibility and is the anchor setUserName uses for inactive cards.
        notActiveCardText.setText(res)
        notActiveCardTextFake.setText(res)
        notActiveCardText.setVisibility(View.VISIBLE)
        expiryDateView.setVisibility(View.GONE)
    }

}
