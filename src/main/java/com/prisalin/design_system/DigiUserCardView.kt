/*
 * Builds a bank card tile from an inflated card layout and exposes setters for its name, bank,
 * PAN, expiry date, pin mark, add-card and more-button parts. The constructor inflates and binds
 * the children, then feeds the XML attributes through the same public setters used at run time. A
 * private flag records whether the expiry date or the not-active text is on show. showExpiryDate
 * and setNotActiveCardText switch that flag, and updateUserNameConstraint reads it to anchor the
 * user name, so that method or setUserName must run after a switch for the layout to follow.
 * setEnabled restyles the texts and fades parts of the card instead of disabling it.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import cardformat.CardPanFormatter
import com.prisalin.app.android.R

class DigiUserCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var pinView: AppCompatImageView
    private lateinit var userNameText: AppCompatTextView
    private lateinit var cardRoot: ConstraintLayout
    private lateinit var bankNameView: AppCompatTextView
    private lateinit var bankImageView: AppCompatImageView
    private lateinit var addImageView: AppCompatImageView
    private lateinit var expiryDateView: AppCompatTextView
    private lateinit var loadingView: LottieAnimationView
    private lateinit var cardPanView: AppCompatTextView
    private lateinit var imageButtonItemCardMore: AppCompatImageButton
    private lateinit var textAdd: AppCompatTextView
    /**
     * Faded as a group by setEnabled, together with the bank logo.
     */
    private lateinit var opacityGroupView: ConstraintLayout

    lateinit var notActiveCardText: AppCompatTextView
    /**
     * Receives the same text as notActiveCardText and serves as the user name's anchor when the
     * card is not active.
     */
    lateinit var notActiveCardTextFake: AppCompatTextView
    private lateinit var child: View
    /**
     * True while the expiry date is shown and false after setNotActiveCardText; it starts true, so
     * the first setUserName anchors the name below the expiry date.
     */
    private var expiryDate = true

    init {
        setOrientation(LinearLayout.VERTICAL)
        child = View.inflate(context, R.layout.user_card, null)
        child.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        addView(child)
        bindViews()
        setupAttributes(attrs)
    }

    private fun bindViews() {
        userNameText = child.findViewById(R.id.textView_item_card_bank_holder_name)
        cardRoot = child.findViewById(R.id.card_item_card_bank_root)
        pinView = child.findViewById(R.id.imageView_item_card_pin_status)
        bankNameView = child.findViewById(R.id.textView_item_card_bank_name)
        bankImageView = child.findViewById(R.id.imageView_item_card_bank_logo)
        addImageView = child.findViewById(R.id.image_view_add_icon)
        expiryDateView = child.findViewById(R.id.textView_item_card_bank_expiry_date)
        loadingView = child.findViewById(R.id.lottie_loading)
        cardPanView = child.findViewById(R.id.textView_item_card_pan)
        imageButtonItemCardMore = child.findViewById(R.id.image_button_item_card_more)
        textAdd = child.findViewById(R.id.text_add)
        notActiveCardText = child.findViewById(R.id.textView_item_card_not_active)
        notActiveCardTextFake = child.findViewById(R.id.textView_item_card_not_active_fake)
        opacityGroupView = child.findViewById(R.id.opacity_group)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DigiUserCardView, 0, 0)
        setUserName(typedArray.getString(R.styleable.DigiUserCardView_userName))
        setPinMark(typedArray.getBoolean(R.styleable.DigiUserCardView_pinMark, false))
        setBankName(typedArray.getString(R.styleable.DigiUserCardView_bankName))
        setFormattedPan(typedArray.getString(R.styleable.DigiUserCardView_pan))
        // Runs after setFormattedPan, so a true panMasked replaces the PAN text taken from XML;
        // false leaves that text unchanged.
        setPanMasked(typedArray.getBoolean(R.styleable.DigiUserCardView_panMasked, false))
        typedArray.recycle()
    }

    fun setPanMasked(value: Boolean) {
        // A false value does nothing and never restores a replaced PAN, so callers must call
        // setFormattedPan again to show it.
        if (value) cardPanView.text = CardPanFormatter.formatPan("", " ", "- ")
    }

    /**
     * Does not move the user name; call updateUserNameConstraint or setUserName afterwards.
     */
    fun showExpiryDate() {
        expiryDate = true
        notActiveCardText.visibility = View.GONE
        expiryDateView.visibility = View.VISIBLE
    }


    fun setFormattedPan(pan: String?, spacer: String = " ", holder: String = " ") {
        // spacer, holder and a possibly null pan are passed to CardPanFormatter unchanged.
        cardPanView.text = CardPanFormatter.formatPan(pan, spacer, holder)
    }

    /**
     * As a member extension, this is callable only inside this class or with a DigiUserCardView in
     * scope; below API 23 (M), the older overload needs the context.
     */
    fun AppCompatTextView.setTextAppearanceCompat(@StyleRes resId: Int) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            setTextAppearance(context, resId)
        } else {
            setTextAppearance(resId)
        }
    }

    // Places the user name below whichever of the expiry date or the not-active text is shown
    fun updateUserNameConstraint() {
        (userNameText.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
            if (expiryDate) R.id.textView_item_card_bank_expiry_date else R.id.textView_item_card_not_active_fake
        // requestLayout is needed for the changed constraint to take effect.
        userNameText.requestLayout()
    }


    fun setAddNewCardState(visible: Boolean?) {
        // A null argument counts as false and hides both the icon and its label.
        addImageView.visibility = if (visible == true) View.VISIBLE else View.GONE
        textAdd.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    fun setBankName(text: String?) {
        bankNameView.text = text
    }

    /**
     * Gives callers the logo view so they can load the bank image into it.
     */
    fun getBankImageView(): AppCompatImageView {
        return bankImageView
    }

    // The view itself always stays enabled; only its appearance reflects the state
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(true)
        if (enabled) {
            bankNameView.setTextAppearanceCompat(R.style.CardTextEnabled)
            // The PAN keeps the same CardPanText style in both states; only the other texts switch
            // style.
            cardPanView.setTextAppearanceCompat(R.style.CardPanText)
            expiryDateView.setTextAppearanceCompat(R.style.CardTextEnabled)
            userNameText.setTextAppearanceCompat(R.style.CardTextEnabled)
            bankImageView.alpha = 1f
            opacityGroupView.alpha = 1f
            background.alpha = 255
        } else {
            bankNameView.setTextAppearanceCompat(R.style.CardTextDisabled)
            cardPanView.setTextAppearanceCompat(R.style.CardPanText)
            expiryDateView.setTextAppearanceCompat(R.style.CardTextDisabled)
            userNameText.setTextAppearanceCompat(R.style.CardTextDisabled)
            bankImageView.alpha = 0.6f
            opacityGroupView.alpha = 0.6f
            // 153 is 0.6 × 255, which matches the 0.6f alpha on the logo and the group so the
            // whole card fades evenly.
            background.alpha = 153
        }
    }

    fun setExpiryDate(date: String?) {
        expiryDateView.text = date
    }

    fun setImageButtonItemCardMoreIsVisibility(value: Boolean) {
        imageButtonItemCardMore.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun setImageButtonItemCardMoreVisibility(value: Int) {
        // Takes a raw View visibility constant such as VISIBLE, INVISIBLE or GONE, unlike the
        // Boolean variant, which maps false to GONE.
        imageButtonItemCardMore.visibility = value
    }

    fun setOnMoreClickListener(onClickListener: OnClickListener) {
        imageButtonItemCardMore.setOnClickListener(onClickListener)
    }

    fun setOnMoreClickTag(tag: Any) {
        // Stores a value on the more button so a shared click listener can read it back from the
        // clicked view's tag.
        imageButtonItemCardMore.tag = tag
    }

    fun setPinMark(value: Boolean?) {
        // A null value counts as false and hides the pin mark.
        pinView.visibility = if (value == true) View.VISIBLE else View.GONE
    }

    fun setUserName(userName: String?) {
        // The constraint is updated from the current expiryDate flag before the text is set.
        updateUserNameConstraint()
        userNameText.text = userName
    }

    /**
     * The visible text and the anchor text both get the same string, and the anchor's visibility
     * is left as it is; the user name constraint is not updated here.
     */
    fun setNotActiveCardText(resId: Int) {
        expiryDate = false
        notActiveCardText.setText(resId)
        notActiveCardTextFake.setText(resId)
        notActiveCardText.visibility = View.VISIBLE
        expiryDateView.visibility = View.GONE
    }

}
