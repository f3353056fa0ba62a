/*
 * Shows a bank card tile built from the empty_user_card layout, which is inflated once and added
 * as the only child of this vertical LinearLayout. Construction inflates the layout, binds each
 * child view, then applies XML attributes through the same setters callers use later. Callers then
 * fill in text through userName, bankName, setFormattedPan and setExpiryDate. They also toggle the
 * loading animation, pin mark, add-card prompt and more button, and switch styling through
 * setEnabled.
 */
package com.prisalin.design_system

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cardformat.CardPanFormatter
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.R

class DigiUserEmptyCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val contentView: View
    private lateinit var userNameText: AppCompatTextView
    private lateinit var bankCardRoot: ConstraintLayout
    private lateinit var pinView: AppCompatImageView
    private lateinit var bankNameView: AppCompatTextView
    private lateinit var expiryDateView: AppCompatTextView
    private lateinit var cardPanView: AppCompatTextView
    private lateinit var imageButtonItemCardMore: AppCompatImageButton
    private lateinit var loadingView: LottieAnimationView
    /**
     * Public, unlike most views here; setNotActiveCardText writes the same string into this and
     * notActiveCardTextFake.
     */
    lateinit var notActiveCardText: AppCompatTextView
    lateinit var notActiveCardTextFake: AppCompatTextView
    internal lateinit var bankImageView: AppCompatImageView
    private lateinit var addImageView: AppCompatImageView
    private lateinit var textAdd: AppCompatTextView
    private lateinit var opacityGroupView: ConstraintLayout
    private var isActive = true


    init {
        orientation = VERTICAL
        // Inflating with a null root drops the XML root's own layout params, so the next line
        // supplies MATCH_PARENT in both directions before the view is attached.
        contentView = inflate(context, R.layout.empty_user_card, null)
        contentView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(contentView)
        // Must run before setupAttributes, whose setters write into these lateinit views and would
        // throw UninitializedPropertyAccessException if they were still unbound.
        bindViews()
        setupAttributes(attrs)
    }

    private fun bindViews() {
        userNameText = contentView.findViewById(R.id.item_card_bank_holder_name)
        bankCardRoot = contentView.findViewById(R.id.card_item_card_bank_root)
        pinView = contentView.findViewById(R.id.item_card_pin_status)
        bankNameView = contentView.findViewById(R.id.item_card_bank_name)
        bankImageView = contentView.findViewById(R.id.item_card_bank_logo)
        addImageView=contentView.findViewById(R.id.image_view_add_icon)
        expiryDateView = contentView.findViewById(R.id.item_card_bank_expiry_date)
        loadingView = contentView.findViewById(R.id.lottie_loading)
        cardPanView = contentView.findViewById(R.id.textView_item_card_pan)
        imageButtonItemCardMore = contentView.findViewById(R.id.button_item_card_more)
        textAdd = contentView.findViewById(R.id.text_add)
        notActiveCardText = contentView.findViewById(R.id.item_card_not_active)
        notActiveCardTextFake = contentView.findViewById(R.id.item_card_not_active_fake)
        opacityGroupView = contentView.findViewById(R.id.opacity_group)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // No default style is given, so attributes absent from XML fall back to null text and
        // false flags.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DigiUserEmptyCardView, 0, 0
        )
        userName = typedArray.getString(R.styleable.DigiUserEmptyCardView_userName)
        setPinMark(typedArray.getBoolean(R.styleable.DigiUserEmptyCardView_pinMark, false))
        bankName = typedArray.getString(R.styleable.DigiUserEmptyCardView_bankName)
        // Runs before setPanPlaceholder, so when isEmptyPan is true the placeholder overwrites
        // whatever pan the XML supplied.
        setFormattedPan(typedArray.getString(R.styleable.DigiUserEmptyCardView_pan))
        setPanPlaceholder(typedArray.getBoolean(R.styleable.DigiUserEmptyCardView_isEmptyPan, false))
        typedArray.recycle()
    }

    /**
     * Only acts on true; false leaves the current PAN text as it is rather than clearing it.
     */
    fun setPanPlaceholder(usePlaceholder: Boolean) {
        if (usePlaceholder) {
            cardPanView.text = CardPanFormatter.formatPan("", " ", "- ")
        }
    }

    /**
     * The defaults pass a single space as both spacer and holder; setPanPlaceholder instead passes
     * an empty pan with the holder "- ".
     */
    fun setFormattedPan(pan: String?, spacer: String = " ", holder: String = " ") {
        cardPanView.text = CardPanFormatter.formatPan(pan, spacer, holder)
    }

    /**
     * Below API 23 only the two-argument overload that takes a Context exists, hence the version
     * branch.
     */
    fun AppCompatTextView.applyTextAppearance(style: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setTextAppearance(context, style)
        else setTextAppearance(style)
    }

    /**
     * INVISIBLE keeps the holder name's space in the layout, so the card does not shift while the
     * animation plays.
     */
    fun showLoading() {
        loadingView.visibility = VISIBLE
        userNameText.visibility = INVISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = INVISIBLE
        userNameText.visibility = VISIBLE
    }

    /**
     * A null argument is treated like false, hiding both the add icon and its label with GONE.
     */
    fun setAddNewCardState(addNewCard: Boolean?) {
        addImageView.visibility = if (addNewCard ==true) View.VISIBLE else View.GONE
        textAdd.visibility = if (addNewCard ==true) View.VISIBLE else View.GONE
    }

    fun getBankImageView(): AppCompatImageView {
        return bankImageView
    }

    var bankName: String?
        get() = bankNameView.text?.toString()
        set(bankName) { bankNameView.text = bankName }

    /**
     * Disabled styling dims the logo and the opacity group to 0.6 alpha and the background to 153
     * of 255, which is the same 60 percent; enabled restores 1f and 255.
     */
    override fun setEnabled(isActive2: Boolean) {
        super.setEnabled(true)
        if (isActive2) {
            bankNameView.applyTextAppearance(R.style.CardTextEnabled)
            cardPanView.applyTextAppearance(R.style.CardPanText)
            expiryDateView.applyTextAppearance(R.style.CardTextEnabled)
            userNameText.applyTextAppearance(R.style.CardTextEnabled)
            bankImageView.alpha = 1f
            opacityGroupView.alpha = 1f
            background.alpha = (255)
        } else {
            bankNameView.applyTextAppearance(R.style.CardTextDisabled)
            cardPanView.applyTextAppearance(R.style.CardPanText)
            expiryDateView.applyTextAppearance(R.style.CardTextDisabled)
            userNameText.applyTextAppearance(R.style.CardTextDisabled)
            bankImageView.alpha = (0.6f)
            opacityGroupView.alpha = .6f
            background.alpha = (153)
        }
    }

    fun setExpiryDate(expirationDate: String?) {
        expiryDateView.text = expirationDate
    }

    fun setImageButtonItemCardMoreIsVisibility(isVisible: Boolean) {
        imageButtonItemCardMore.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Takes a raw View visibility constant such as VISIBLE, INVISIBLE or GONE, unlike the Boolean
     * variant above, which only picks VISIBLE or GONE.
     */
    fun setImageButtonItemCardMoreVisibility(isVisible: Int) {
        imageButtonItemCardMore.visibility = isVisible
    }

    fun setOnMoreClickListener(onClickListener: OnClickListener) {
        imageButtonItemCardMore.setOnClickListener(onClickListener)
    }

    /**
     * The tag is stored on the more button, so a listener set through setOnMoreClickListener can
     * read it back from the clicked view.
     */
    fun setOnMoreClickTag(tag: Any) {
        imageButtonItemCardMore.tag = tag
    }

    fun setPinMark(showPin: Boolean?) {
        pinView.visibility = if (showPin ==true) VISIBLE else GONE
    }

    var userName: String?
        get() = userNameText.text?.toString()
        set(userName) { userNameText.text = userName }

    /**
     * text is a string resource id. The label is shown and the expiry date is removed with GONE;
     * notActiveCardTextFake receives the same text, but its visibility is left unchanged here.
     */
    fun setNotActiveCardText(text: Int) {
        isActive = false
        notActiveCardText.setText(text)
        notActiveCardTextFake.setText(text)
        notActiveCardText.visibility = VISIBLE
        expiryDateView.visibility = GONE
    }
}
