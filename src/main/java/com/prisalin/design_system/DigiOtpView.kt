/*
 * Turns digit input into a row of boxes. An OtpEditText fills the frame and receives the typing,
 * and a LinearLayout of OtpItemView boxes is added after it, so it is drawn on top, showing one
 * character per box. Construction reads the styled attributes, creates the edit text with a digit
 * filter and a length filter, wires its text watcher and focus listener, then builds the row. Each
 * text change goes through the watcher to setOTP(CharSequence), then to setFocus, then to the
 * OtpListener. The styling fields are read once and reused whenever setOtpLength rebuilds the row.
 */
package com.prisalin.design_system

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children

import java.util.regex.Pattern

import com.prisalin.app.android.R
import designkit.DensityUtil
import designkit.OtpEditText

class DigiOtpView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Kept so that each rebuild passes the same AttributeSet to the row LinearLayout and to every
     * OtpItemView.
     */
    private var attributes: AttributeSet? = null
    /**
     * Recycled at the end of readAttributes and not read after that.
     */
    private var styledAttributes: TypedArray? = null
    /**
     * Set to null by release; every public method reaches it through ?., so after release those
     * calls do nothing.
     */
    private var editText: OtpEditText? = null
    /**
     * Must be above zero (checkOtpLength); it sets both the input length limit and the number of
     * boxes.
     */
    private var otpLength = 0
    private var otpListener: OtpListener? = null
    /**
     * Kept so that release can remove the same watcher instance that was added.
     */
    private var textWatcher: TextWatcher? = null

    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * When positive, this single value replaces the four per-side margins below.
     */
    private var itemMargin = 0
    private var marginBottom = 0
    private var marginTop = 0
    private var marginRight = 0
    private var marginLeft = 0
    private var otpTextTypeface: String? = null
    private var otpTextColor = 0
    private var otpTextSize = 0f

    /**
     * Drawable resource ids, read from the hidden or the plain attribute set depending on hideOtp.
     */
    private var boxBackgroundActive = 0
    private var boxBackgroundInactive = 0
    private var boxBackgroundSuccess = 0
    private var boxBackgroundError = 0

    private var hideOtpDrawable = 0
    private var hideOtp = false

    init {
        readAttributes(attrs)
    }

    /**
     * A getter, so every access builds a new filter; it is paired with a LengthFilter in
     * loadStyleAttributes and setOtpLength.
     */
    private val filter: InputFilter
        get() = InputFilter { source, start, end, _, _, _ ->
            source.filterDigits(start, end)
        }

    /**
     * Under the InputFilter contract, null keeps the inserted text and "" drops it. One non-digit
     * anywhere in start until end rejects the whole insertion: pasting "12a4" inserts nothing,
     * while "1234" passes. An empty range, as in a deletion, returns null.
     */
    private fun CharSequence.filterDigits(
            start: Int,
            end: Int,
    ): CharSequence? {
        for (i in start until end) {
            // Each character is matched on its own, so the starred class only matches when that
            // character is a digit.
            if (!Pattern.compile("[1234567890]*")
                            .matcher(get(i).toString())
                            .matches()
            ) {
                return ""
            }
        }
        return null
    }

    private fun checkOtpLength() {
        // Fails for zero or negative lengths; during construction this aborts inflation of the
        // view.
        if (otpLength <= 0) throw IllegalStateException("Please specify the length of the otp view")
    }

    /**
     * Gets otp container
     *
     * @return otp container view
     */
    private val otpContainer: LinearLayout
        get() = findViewById(R.id.otpEditTextContainer)

    /**
     * Rebuild otp view
     */
    private fun rebuildOtpViews() {
        // Removes the previous box row. Every direct LinearLayout child is treated as that row.
        children.forEach { view ->
            if (view is LinearLayout) removeView(view)
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        val otpHolder = LinearLayout(context, attributes)
        // This is the id that otpContainer looks up, so setFocus, setOtpState and setOTP act only
        // on this row.
        otpHolder.id = R.id.otpEditTextContainer
        otpHolder.gravity = Gravity.CENTER
        addView(otpHolder, layoutParams)

        val childLayoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        // For example, itemMargin 0 falls to the per-side margins, which default to 4 dp each.
        if (itemMargin > 0) childLayoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
        else childLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom)

        repeat(otpLength) {

            // Every styling setter runs before applyAttributes inside the apply block.
            val otpItemView = OtpItemView(context, attributes).apply {
                setBoxBackgroundActive(boxBackgroundActive)
                setBoxBackgroundInactive(boxBackgroundInactive)
                setBoxBackgroundSuccess(boxBackgroundSuccess)
                setBoxBackgroundError(boxBackgroundError)
                setHideOTPDrawable(hideOtpDrawable)
                setHideOTP(hideOtp)

                setOtpTextTypeFace(otpTextTypeface)
                setTextColor(otpTextColor)
                setOtpTextSize(otpTextSize)

                applyAttributes()
            }
            // A new row starts with only the first box active, whatever text the edit text holds.
            if (it == 0) otpItemView.setViewState(OtpItemView.Companion.State.ACTIVE)
            else otpItemView.setViewState(OtpItemView.Companion.State.INACTIVE)

            otpHolder.addView(otpItemView, it, childLayoutParams)
        }
    }

    /**
     * The length is read and checked before loadStyleAttributes, because that method sizes the
     * LengthFilter and the row from otpLength. The default length is 4.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        attributes = attrs
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DigiOtpView)
        otpLength = styledAttributes!!.getInt(R.styleable.DigiOtpView_otpLength, 4)
        checkOtpLength()
        loadStyleAttributes(styledAttributes!!)
        styledAttributes?.recycle()
    }

    /**
     * Besides reading styles, this creates the edit text and performs the first build of the row.
     */
    private fun loadStyleAttributes(styledAttributes: TypedArray) {
        itemWidth = styledAttributes.getDimension(
            R.styleable.DigiOtpView_itemWidth,
            DensityUtil.dpToPx(context, 48)
        )
            .toInt()
        itemHeight =
            styledAttributes
                .getDimension(R.styleable.DigiOtpView_itemHeight, DensityUtil.dpToPx(context, 48))
                .toInt()
        // The default is read with -1 dp; rebuildOtpViews applies this margin only when it is
        // positive.
        itemMargin = styledAttributes
            .getDimension(R.styleable.DigiOtpView_itemMargin, DensityUtil.dpToPx(context, -1))
            .toInt()

        marginLeft = styledAttributes
            .getDimension(R.styleable.DigiOtpView_itemMarginLeft, DensityUtil.dpToPx(context, 4))
            .toInt()
        marginRight = styledAttributes
                .getDimension(R.styleable.DigiOtpView_itemMarginRight, DensityUtil.dpToPx(context, 4))
                .toInt()
        marginTop = styledAttributes
                .getDimension(R.styleable.DigiOtpView_itemMarginTop, DensityUtil.dpToPx(context, 4))
                .toInt()
        marginBottom = styledAttributes
                .getDimension(R.styleable.DigiOtpView_itemMarginBottom, DensityUtil.dpToPx(context, 4))
                .toInt()

        otpTextColor = styledAttributes.getColor(
            R.styleable.DigiOtpView_textColor,
            ResourcesCompat.getColor(context.resources, R.color.otpText, null)
        )

        hideOtp = styledAttributes.getBoolean(R.styleable.DigiOtpView_hideOtp, false)
        hideOtpDrawable =
            styledAttributes.getResourceId(R.styleable.DigiOtpView_hideOtpDrawable, R.drawable.otpHiddenIndicator)

        val defaultTextSize = DensityUtil.textSizeToPx(context, 24f)
        otpTextSize = styledAttributes.getDimension(R.styleable.DigiOtpView_textSize, defaultTextSize)
        otpTextTypeface = styledAttributes.getString(R.styleable.DigiOtpView_textTypeface)

        if (hideOtp) {
            boxBackgroundActive = styledAttributes.getResourceId(
                R.styleable.DigiOtpView_hiddenBoxBackgroundActive,
                R.drawable.otpHiddenBoxActive
            )
            boxBackgroundInactive =
                styledAttributes.getResourceId(
                    R.styleable.DigiOtpView_hiddenBoxBackgroundInactive,
                    R.drawable.otpHiddenBoxInactive
                )
            boxBackgroundSuccess =
                styledAttributes.getResourceId(
                    R.styleable.DigiOtpView_hiddenBoxBackgroundSuccess,
                    R.drawable.otpHiddenBoxSuccess
                )
            boxBackgroundError = styledAttributes.getResourceId(
                R.styleable.DigiOtpView_hiddenBoxBackgroundError,
                R.drawable.otpHiddenBoxError
            )
        } else {
            boxBackgroundActive =
                styledAttributes.getResourceId(
                    R.styleable.DigiOtpView_boxBackgroundActive,
                    R.drawable.otpBoxActive
                )
            boxBackgroundInactive =
                styledAttributes.getResourceId(
                    R.styleable.DigiOtpView_boxBackgroundInactive,
                    R.drawable.otpBoxInactive
                )
            boxBackgroundSuccess =
                styledAttributes.getResourceId(
                    R.styleable.DigiOtpView_boxBackgroundSuccess,
                    R.drawable.otpBoxSuccess
                )
            boxBackgroundError =
                styledAttributes.getResourceId(
                    R.styleable.DigiOtpView_boxBackgroundError,
                    R.drawable.otpBoxError
                )
        }

        // The edit text fills the frame. Because it is added before the row, the boxes are drawn
        // over it.
        val editTextLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        editTextLayoutParams.gravity = Gravity.CENTER

        editText = OtpEditText(context).apply {
            filters = arrayOf<InputFilter>(filter, InputFilter.LengthFilter(otpLength))
            setTextWatcher(this)
            setFocusDetection(this)
        }
        addView(editText, editTextLayoutParams)
        rebuildOtpViews()
    }

    /**
     * Marks the box at focusedIndex active only while the edit text has focus, and -1 leaves every
     * box inactive. With length 4 and text "12", box 2 is active. With "1234" the index is 4 and
     * no box matches in the loop, so the branch below activates box 3.
     */
    private fun setFocus(focusedIndex: Int) {

        val container: ViewGroup = otpContainer
        container.children.forEachIndexed { index, child ->
            val otp: OtpItemView = child as OtpItemView
            if (index == focusedIndex) {
                if (editText != null && editText?.isFocused == true) otp.setViewState(OtpItemView.Companion.State.ACTIVE)
                else otp.setViewState(OtpItemView.Companion.State.INACTIVE)
            } else otp.setViewState(OtpItemView.Companion.State.INACTIVE)
        }

        // For invoking ACTIVE state on the last item ( in case of having 6 chars string where focusedIndex: 6 & itemCount: 6 )
        if (focusedIndex == container.childCount) {
            // Relies on the row being non-empty, which checkOtpLength guarantees.
            val otp: OtpItemView =
                container.getChildAt(container.childCount - 1) as OtpItemView
            otp.setViewState(OtpItemView.Companion.State.ACTIVE)
        }
    }

    /**
     * On gaining focus, the active box follows the current text length. On losing it, -1 clears
     * every box. A null text leaves the boxes untouched.
     */
    private fun setFocusDetection(edt: OtpEditText?) {
        edt?.apply {
            onFocusChangeListener =
                OnFocusChangeListener { v, _ ->
                    if (v.isFocused) {
                        val otp = getOtp()
                        if (otp != null) setFocus(otp.length)
                    } else if (getOtp() != null) setFocus(-1)
                }
        }
    }

    private fun setTextWatcher(edt: OtpEditText) {
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Boxes are repainted first, then the active box moves, then the listener is told.
                setOTP(text)
                setFocus(text.length)

                otpListener?.run {
                    onOtpChanged(text.toString())
                    // Fires on every change whose length equals otpLength. Deleting the last digit
                    // and typing it again reports completion a second time.
                    if (text.length == otpLength) onOtpCompleted(text.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }
        edt.addTextChangedListener(textWatcher)
    }

    /**
     * Null after release.
     */
    fun getOtp(): String? = editText?.run { text?.toString() }

    /**
     * Release listeners
     */
    fun release() {
        // The watcher is removed before the reference is cleared, since afterwards it could no
        // longer be reached.
        textWatcher?.let { editText?.removeTextChangedListener(it) }
        editText?.onFocusChangeListener = null
        // The edit text stays a child of the frame but is no longer reachable from here.
        editText = null
        setOtpListener(null)
    }

    /**
     * Clear otp text
     */
    fun clearText() {
        editText?.clearText()
    }

    /**
     * Disable OTP view
     */
    fun disable() {
        // Both the frame and the edit text change state.
        isEnabled = false
        editText?.disable()
    }

    /**
     * Enable OTP view
     */
    fun enable() {
        isEnabled = true
        editText?.enable()
    }

    /**
     * Request focus on otp view
     */
    fun requestOtpFocus() {
        editText?.requestInputFocus()
    }

    override fun setOnTouchListener(l: OnTouchListener) {
        super.setOnTouchListener(l)
        // Forwarded so that touches landing on the edit text reach the same listener; after
        // release only the frame gets it.
        editText?.setOnTouchListener(l)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view detached and attached again keeps its edit text, but text changes no longer
        // update the boxes.
        release()
    }

    /**
     * Sets listener for otp callbacks events
     *
     * @param otpListener
     */
    fun setOtpListener(otpListener: OtpListener?) {
        this.otpListener = otpListener
    }

    /**
     * Sets new otp length
     *
     * @param otpLength
     */
    fun setOtpLength(otpLength: Int) {
        this.otpLength = otpLength
        checkOtpLength()
        editText?.filters = arrayOf(filter, InputFilter.LengthFilter(otpLength))
        // The rebuilt boxes are empty, with the first one active, until the next text change.
        rebuildOtpViews()
    }

    /**
     * Sets the state of all otp items
     *
     * @param state
     */
    fun setOtpState(state: OtpItemView.Companion.State) {
        // Overrides every box; the next text or focus change recomputes the states through
        // setFocus.
        otpContainer.children.forEachIndexed { _, child ->
            val otpItemView = child as OtpItemView
            otpItemView.setViewState(state)
        }
    }

    /**
     * Sets otp text to view
     *
     * @param otp
     */
    fun setOTP(otp: CharSequence) {
        // Only repaints the boxes and leaves the edit text alone. For example, "12" on four boxes
        // gives "1", "2", "" and "". Characters beyond the box count are ignored.
        otpContainer.children.forEachIndexed { index, child ->
            val otpView = child as OtpItemView
            if (index < otp.length) {
                otpView.setText(otp[index].toString())
            } else {
                otpView.setText("")
            }
        }
    }

    /**
     * Sets otp text to the input field
     *
     * @param otp
     */
    fun setOTP(otp: String) {
        // A String argument picks this overload and writes into the edit text, so the watcher then
        // updates the boxes and the listener. The watcher passes a CharSequence, which picks the
        // other overload, so there is no loop.
        editText?.setText(otp)
    }

    private var progress: ProgressBar? = null

    /** Shows a progress over the boxes while the code is awaited (filled in from the SMS). */
    fun setViewProgressLoading() {
        // Created lazily once and added last, so the bar is drawn centered over the boxes.
        val bar = progress ?: ProgressBar(context).also {
            progress = it
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        bar.visibility = VISIBLE
    }

    /** Hides the progress; a later setViewProgressLoading shows it again. */
    fun finishLoading() {
        progress?.visibility = GONE
    }

    /** Drops the progress: the code is typed by hand. */
    fun clearLoading() {
        progress?.let { removeView(it) }
        // Clearing the reference makes the next setViewProgressLoading create and add a new bar.
        progress = null
    }

    /**
     * onOtpChanged receives every text change; onOtpCompleted also fires when the text reaches
     * otpLength.
     */
    interface OtpListener {
        fun onOtpChanged(otp: String)
        fun onOtpCompleted(otp: String)
    }

    companion object
}
