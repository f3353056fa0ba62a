/*
 * Numeric one-time-code input built from a hidden OtpEditText that fills the frame, with a row of
 * OtpItemView boxes added over it, one box per digit. Every text change runs through the
 * TextWatcher, which writes each character into its box, marks the box at the cursor position as
 * active and notifies the OtpListener. Focus changes on the edit text also move the active box.
 * readAttributes, run from init, builds the edit text and then the row, so the row exists before
 * any other member looks it up by id. Detaching removes the watcher, the focus listener, the edit
 * text reference and the listener.
 */
package com.prisalin.sdkv2.designsystem.edittext

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import designkit.DensityUtil
import designkit.OtpEditText
import com.prisalin.design_system.OtpItemView
import resources.ColorRes
import resources.DrawableRes
import resources.IdRes
import resources.StyleableRes
import java.util.regex.Pattern

class DigiOtpViewDigiPay(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Only valid inside readAttributes, which recycles it at the end.
     */
    private lateinit var typedArray: TypedArray
    /**
     * Becomes null in onDetachedFromWindow, after which every call that goes through it does
     * nothing.
     */
    private var otpEditText: OtpEditText? = null
    /**
     * Both the number of boxes and the cap on input length, e.g. 4 gives four boxes and at most
     * four digits.
     */
    private var otpLength = 0
    private var otpListener: OtpListener? = null
    /**
     * Kept so that createOtpItems can pass the same attributes to the row and to each box.
     */
    private var attrs: AttributeSet? = null
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Only a positive value is used, and it then replaces all four per-side margins below.
     */
    private var itemMargin = 0
    private var marginBottom = 0
    private var marginTop = 0
    private var marginRight = 0
    private var marginLeft = 0
    private var otpTypeface: String? = null
    private var otpTextColor = 0
    private var otpTextSize = 0f
    private var activeBoxBackground = 0
    private var inactiveBoxBackground = 0
    private var successBoxBackground = 0
    private var errorBoxBackground = 0
    private var hideOtpDrawableRes = 0
    private var hideOtp = false
    /**
     * Kept so that onDetachedFromWindow can remove the exact instance that was added.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Looked up by id on every access, so it returns whichever row createOtpItems built most
     * recently.
     */
    private val otpContainer: LinearLayout
        get() = findViewById<LinearLayout>(IdRes.otpEditTextContainer)

    /**
     * Reads view.isFocused rather than the hasFocus argument. On gaining focus, the box at the
     * current text length becomes active. On losing focus, -1 matches no index and is never the
     * child count, so every box becomes inactive.
     */
    private fun onOtpEditFocusChange(view: View, hasFocus: Boolean) {
        if (view.isFocused) {
            val otp = getOtp() ?: return
            setFocus(otp.length)
        } else {
            getOtp() ?: return
            setFocus(-1)
        }
    }

    // Rejects the whole input as soon as one character is not a digit.
    private fun digitsOnlyFilter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ) : CharSequence? {
        // A Pattern is compiled for every character checked. Inserting "12a4" drops all four
        // characters, not only the "a".
        for (i in start until end) {
            if (!Pattern.compile("[1234567890]*").matcher(source[i].toString()).matches()) {
                return ""
            }
        }
        // Null tells the framework to keep the source unchanged.
        return null
    }

    /**
     * The property initializers above run first because they are declared before this block. If
     * this block moved above them, they would overwrite what readAttributes sets, such as
     * otpEditText.
     */
    init {
        readAttributes(attrs)
    }

    // Only the item at the given position is active, and only while the hidden input has focus;
    // a position past the last item keeps the last item active.
    private fun setFocus(position: Int) {
        val otpContainer = otpContainer
        run {
            var index = 0
            val iterator = otpContainer.children.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val i = index++
                val otpItemView = item as OtpItemView
                if (i == position) {
                    if (otpEditText?.isFocused == true) {
                        otpItemView.setViewState(OtpItemView.Companion.State.ACTIVE)
                    } else {
                        otpItemView.setViewState(OtpItemView.Companion.State.INACTIVE)
                    }
                } else {
                    otpItemView.setViewState(OtpItemView.Companion.State.INACTIVE)
                }
            }
        }
        // With 4 boxes and 4 digits entered, no index equals 4, so the loop leaves every box
        // inactive. This step then activates box 3, whether or not the edit text has focus.
        if (position == otpContainer.childCount) {
            val otpItemView =
                otpContainer.getChildAt(otpContainer.childCount - 1) as OtpItemView
            otpItemView.setViewState(OtpItemView.Companion.State.ACTIVE)
        }
    }

    private fun setFocusDetection(otpEditText: OtpEditText?) {
        otpEditText?.setOnFocusChangeListener(object : OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // Focus changes take the same path as the handler defined above.
                onOtpEditFocusChange(view!!, hasFocus)
            }
        })
    }

    private fun setTextWatcher(otpEditText: OtpEditText) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(otpData: CharSequence, start: Int, before: Int, count: Int) {
                // The boxes are filled first and the active box is chosen second, and only then is
                // the listener called, so the boxes already show the new text.
                setOTP(otpData)
                setFocus(otpData.length)
                otpListener?.let {
                    it.onOtpChanged(otpData.toString())
                    // The LengthFilter stops input at otpLength, so equality means every box is
                    // filled. onOtpComplete always follows onOtpChanged for the same text.
                    if (otpData.length == otpLength) {
                        it.onOtpComplete(otpData.toString())
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        }
        textWatcher = watcher
        otpEditText.addTextChangedListener(watcher)
    }

    fun clearOtp(){
        otpEditText?.clearText()
    }

    /**
     * Called from init. It creates a new OtpEditText and a new row each time it runs, and it reads
     * every attribute before the typed array is recycled.
     */
    fun readAttributes(attrs: AttributeSet?) {
        this.attrs = attrs
        typedArray = context.obtainStyledAttributes(attrs, StyleableRes.otpView)
        otpLength = typedArray.getInt(StyleableRes.otpLength, 4)
        // A zero or negative length throws before any view is built.
        if (otpLength <= 0) {
            throw IllegalStateException("Please specify the length of the otp view")
        }
        itemWidth = typedArray.getDimension(
            StyleableRes.otpItemWidth,
            DensityUtil.dpToPx(context, 48).toFloat()
        ).toInt()
        itemHeight = typedArray.getDimension(
            StyleableRes.otpItemHeight,
            DensityUtil.dpToPx(context, 48).toFloat()
        ).toInt()
        itemMargin = typedArray.getDimension(
            StyleableRes.otpItemMargin,
            DensityUtil.dpToPx(context, -1).toFloat()
        ).toInt()
        marginLeft = typedArray.getDimension(
            StyleableRes.otpMarginLeft,
            DensityUtil.dpToPx(context, 4).toFloat()
        ).toInt()
        marginRight = typedArray.getDimension(
            StyleableRes.otpMarginRight,
            DensityUtil.dpToPx(context, 4).toFloat()
        ).toInt()
        marginTop = typedArray.getDimension(
            StyleableRes.otpMarginTop,
            DensityUtil.dpToPx(context, 4).toFloat()
        ).toInt()
        marginBottom = typedArray.getDimension(
            StyleableRes.otpMarginBottom,
            DensityUtil.dpToPx(context, 4).toFloat()
        ).toInt()
        otpTextColor = typedArray.getColor(
            StyleableRes.otpTextColor, ResourcesCompat.getColor(
                context.resources,
                ColorRes.otpTextDefault, null
            )
        )
        hideOtp = typedArray.getBoolean(StyleableRes.otpHideOtp, false)
        hideOtpDrawableRes =
            typedArray.getResourceId(StyleableRes.otpHideOtpDrawable, DrawableRes.otpHiddenDefault)
        otpTextSize = typedArray.getDimension(
            StyleableRes.otpTextSize,
            DensityUtil.defaultOtpTextSize(context)
        )
        otpTypeface = typedArray.getString(StyleableRes.otpTextTypeface)
        // hideOtp decides which set of background attributes and which defaults are used for the
        // four box states.
        if (hideOtp) {
            activeBoxBackground =
                typedArray.getResourceId(StyleableRes.otpHiddenBoxBackgroundActive, DrawableRes.otpHiddenBoxActive)
            inactiveBoxBackground =
                typedArray.getResourceId(StyleableRes.otpHiddenBoxBackgroundInactive, DrawableRes.otpHiddenBoxInactive)
            successBoxBackground =
                typedArray.getResourceId(StyleableRes.otpHiddenBoxBackgroundSuccess, DrawableRes.otpHiddenBoxSuccess)
            errorBoxBackground =
                typedArray.getResourceId(StyleableRes.otpHiddenBoxBackgroundError, DrawableRes.otpHiddenBoxError)
        } else {
            activeBoxBackground =
                typedArray.getResourceId(StyleableRes.otpBoxBackgroundActive, DrawableRes.otpBoxActive)
            inactiveBoxBackground =
                typedArray.getResourceId(StyleableRes.otpBoxBackgroundInactive, DrawableRes.otpBoxInactive)
            successBoxBackground =
                typedArray.getResourceId(StyleableRes.otpBoxBackgroundSuccess, DrawableRes.otpBoxSuccess)
            errorBoxBackground =
                typedArray.getResourceId(StyleableRes.otpBoxBackgroundError, DrawableRes.otpBoxError)
        }
        val layoutParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        otpEditText = OtpEditText(context)
        // The digit filter runs before the length cap, so rejected characters never count toward
        // the limit.
        otpEditText!!.setFilters(
            arrayOf(
                getFilter(),
                InputFilter.LengthFilter(otpLength)
            )
        )
        // The watcher and the focus listener are attached before the view is added. The edit text
        // is added before the row, so the row is drawn on top of it.
        setTextWatcher(otpEditText!!)
        setFocusDetection(otpEditText)
        addView(otpEditText, layoutParams)
        createOtpItems()
        typedArray.recycle()
    }

    /**
     * Returns null once the view has been detached and the edit text has been released.
     */
    fun getOtp(): String? {
        return otpEditText?.text?.toString()
    }

    fun createOtpItems() {
        run {
            // Removing any earlier row first means that a rebuild from setOtpLength replaces the
            // boxes rather than adding a second row.
            val iterator = children.iterator()
            while (iterator.hasNext()) {
                val linearLayout = iterator.next()
                if (linearLayout is LinearLayout) {
                    removeView(linearLayout)
                }
            }
        }
        val layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val linearLayout = LinearLayout(context, attrs)
        // This id is what the otpContainer getter finds.
        linearLayout.id = IdRes.otpEditTextContainer
        linearLayout.gravity = Gravity.CENTER
        addView(linearLayout, layoutParams)
        val itemParam = LinearLayout.LayoutParams(itemWidth, itemHeight)
        if (itemMargin > 0) itemParam.setMargins(
            itemMargin,
            itemMargin,
            itemMargin,
            itemMargin
        ) else itemParam.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        // A new row always starts blank, with box 0 active and the rest inactive, whatever text
        // the edit text already holds.
        for (i in 0 until otpLength) {
            val otpItemView = OtpItemView(context, attrs).apply {
                setBoxBackgroundActive(activeBoxBackground)
                setBoxBackgroundInactive(inactiveBoxBackground)
                setBoxBackgroundSuccess(successBoxBackground)
                setBoxBackgroundError(errorBoxBackground)
                setHideOTPDrawable(hideOtpDrawableRes)
                setHideOTP(hideOtp)
                setOtpTextTypeFace(otpTypeface)
                setTextColor(otpTextColor)
                setOtpTextSize(otpTextSize)
                // applyAttributes is called after all the setters, so it sees their values.
                applyAttributes()
            }
            if (i == 0) {
                otpItemView.setViewState(OtpItemView.Companion.State.ACTIVE)
            } else {
                otpItemView.setViewState(OtpItemView.Companion.State.INACTIVE)
            }
            linearLayout.addView(otpItemView, i, itemParam)
        }
    }

    /**
     * Sets a numeric input type and shows the soft keyboard on focus. It also makes the edit text
     * focusable, clickable and enabled.
     */
    fun enableInput() {
        this.isEnabled = true
        otpEditText?.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            showSoftInputOnFocus = true
            this.isFocusable = true
            this.isClickable = true
            isEnabled = true
        }
    }

    fun requestInputFocus() {
        otpEditText?.requestInputFocus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        textWatcher?.let { otpEditText?.removeTextChangedListener(it) }
        otpEditText?.onFocusChangeListener = null
        // Nothing in this class builds a new edit text later. After this point, setOTP(String),
        // clearOtp, requestInputFocus and getOtp have no edit text to act on.
        otpEditText = null
        setOtpListener(null)
    }

    /**
     * This overload only paints the boxes, e.g. "12" with 4 boxes gives "1", "2", "" and "". The
     * watcher calls it with a CharSequence, so Kotlin picks this overload rather than the String
     * one below, which sets the edit text instead.
     */
    fun setOTP(otp: CharSequence) {
        run {
            var index = 0
            val iterator = otpContainer.children.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val i = index++
                val otpItemView = item as OtpItemView
                if (i < otp.length) {
                    otpItemView.setText(otp[i].toString())
                } else {
                    otpItemView.setText("")
                }
            }
        }
    }

    override fun setOnTouchListener(l: OnTouchListener) {
        super.setOnTouchListener(l)
        // The same listener is also given to the hidden edit text, which covers the whole frame.
        otpEditText?.setOnTouchListener(l)
    }

    fun setOtpLength(otpLength: Int) {
        this.otpLength = otpLength
        if (otpLength <= 0) {
            throw IllegalStateException("Please specify the length of the otp view")
        }
        // Filters act only on later edits, so text already longer than the new length is kept. The
        // rebuilt row does not show existing digits until the text next changes.
        otpEditText?.setFilters(
            arrayOf(
                getFilter(),
                InputFilter.LengthFilter(otpLength)
            )
        )
        createOtpItems()
    }

    fun setOtpListener(otpListener: OtpListener?) {
        this.otpListener = otpListener
    }

    /**
     * Gives every box the same state. This lasts until the next text or focus change, when
     * setFocus sets each box back to active or inactive.
     */
    fun setOtpState(state: OtpItemView.Companion.State) {
        for (entry in otpContainer.children) {
            val otpItemView = entry as OtpItemView
            otpItemView.setViewState(state)
        }
    }

    fun setOTP(otp: String) {
        // Going through the edit text sends the value through the digit and length filters and
        // then through the watcher, like typed input.
        otpEditText?.setText(otp)
    }

    /**
     * Returns a new filter object on each call, and each one delegates to digitsOnlyFilter.
     */
    private fun getFilter(): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            digitsOnlyFilter(
                source,
                start,
                end,
                dest,
                dstart,
                dend
            )
        }
    }

    /**
     * onOtpChanged fires on every text change. onOtpComplete fires only when the text reaches
     * otpLength.
     */
    interface OtpListener {
        fun onOtpComplete(otp: String)
        fun onOtpChanged(otp: String)
    }
}
