/*
 * Edits a vehicle plate split into four parts: three numeric text fields and a tappable image for
 * the second part, whose value comes through the second property instead of typed text. Each text
 * watcher copies its field's text into plateInfo. The setter of plateInfo notifies plateListener
 * and then writes back to any field whose text differs, so typed and programmatic changes end in
 * the same state. Filling a part past a set length moves focus onward or fires secondListener or
 * forthListener. setEditable decides which fields are read-only, and the click overrides forward
 * clicks only from those fields.
 */
package com.prisalin.app.android.view_plate

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class ViewPlate : FrameLayout {
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var separator: View
    private lateinit var firstPart: EditText
    /**
     * Exposed so callers can load or tint the second-part image; setPlateValues hands it to the
     * loadImage callback.
     */
    lateinit var plateSecondPart: ImageView
        private set
    private lateinit var thirdPart: EditText
    private lateinit var forthPart: EditText
    private lateinit var iranImage: ImageView
    var secondListener: (() -> Unit)? = null
    var plateListener: ((plate: PlateInfo) -> Unit)? = null
    var forthListener: (() -> Unit)? = null
    var focusChange: ((hasFocus: Boolean) -> Unit)? = null
    /**
     * Setting it goes through plateInfo so plateListener sees the change. When plateInfo's setter
     * assigns it instead, the copy built here equals the stored value, so the chain stops there.
     */
    var second: String = ""
        set(value) {
            if (field != value) {
                field = value
                plateInfo = plateInfo.copy(second = value)
            }
        }

    var plateInfo: PlateInfo = PlateInfo("", "", "", "")
        set(value) {
            // The equality check ends the echo: setText below fires the watchers, whose copy now
            // equals the stored value and changes nothing.
            if (field != value) {
                field = value
                // The listener sees the new value before the text fields are refreshed.
                plateListener?.invoke(field)
                with(firstPart) {
                    if (text.toString() != value.first) {
                        setText(value.first)
                    }
                }
                if (second != value.second) {
                    second = value.second
                }
                with(thirdPart) {
                    if (text.toString() != value.third) {
                        setText(value.third)
                    }
                }
                with(forthPart) {
                    if (text.toString() != value.forth) {
                        setText(value.forth)
                    }
                }
            }
        }

    /**
     * Two-argument form used by layout inflation; it passes a zero default style.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_plate, this, true)
        plateSecondPart = findViewById(R.id.image_view_plate_second_part)
        firstPart = findViewById(R.id.edit_text_plate_first_part)
        thirdPart = findViewById(R.id.edit_text_plate_third_part)
        forthPart = findViewById(R.id.edit_text_plate_forth_part)
        iranImage = findViewById(R.id.image_view_plate_iran)
        separator = findViewById(R.id.view_plate_seprator)
        rootLayout = findViewById(R.id.constraint_layout_plate_root)

        // SRC_IN replaces the drawable's colours with the tint and keeps its shape from the
        // drawable's alpha.
        plateSecondPart.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_plate_second_part)?.apply {
                setColorFilter(
                    ContextCompat.getColor(context, R.color.plate_second_part_tint),
                    PorterDuff.Mode.SRC_IN
                )
            }
        )

        plateSecondPart.setOnClickListener {
            secondListener?.invoke()
        }

        with(firstPart) {
            addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Complete means two or more characters, such as "12". The check also runs on
                    // programmatic setText, so setPlateValues with a two-character first part
                    // invokes secondListener.
                    val s = editable?.toString() ?: ""
                    // Move on to the second part once the first part is complete
                    if (s.length > 1) {
                        plateSecondPart.requestFocus()
                        secondListener?.invoke()
                    }
                    plateInfo = plateInfo.copy(first = s)
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            // All three fields report to the same callback, so it cannot tell which part gained or
            // lost focus.
            setOnFocusChangeListener { view, b ->
                focusChange?.invoke(b)
            }
        }

        with(thirdPart) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val s = editable?.toString() ?: ""
                    // Three characters, such as "123", move focus on to the fourth part.
                    if (s.length > 2) {
                        forthPart.requestFocus()
                    }
                    plateInfo = plateInfo.copy(third = s)
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            setOnFocusChangeListener { view, b ->
                focusChange?.invoke(b)
            }
        }
        with(forthPart) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val s = editable?.toString() ?: ""
                    // Two or more characters mark the fourth part as filled; forthListener fires
                    // on every change while that holds.
                    if (s.length > 1) {
                        forthListener?.invoke()
                    }
                    plateInfo = plateInfo.copy(forth = s)
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            setOnFocusChangeListener { view, b ->
                focusChange?.invoke(b)
            }
        }

        plateListener?.invoke(plateInfo)
    }

    /**
     * Clears each part before the frame itself, since focus usually sits on a child field.
     */
    override fun clearFocus() {
        with(firstPart) {
            clearFocus()
        }
        with(thirdPart) {
            clearFocus()
        }
        with(forthPart) {
            clearFocus()
        }
        with(plateSecondPart) {
            clearFocus()
        }
        super.clearFocus()
    }

    /**
     * Turns off input on all four parts and leaves the frame itself enabled.
     */
    fun disableAll() {
        firstPart.isEnabled = false
        thirdPart.isEnabled = false
        forthPart.isEnabled = false
        plateSecondPart.isEnabled = false
    }

    fun setEditable(isEditable: Boolean) {
        // TYPE_NULL makes the fields read-only and keeps the soft keyboard away; with focus also
        // off, taps reach click listeners instead. Call this before setOnClickListener, which
        // checks these input types.
        val editType = if (isEditable) {
            InputType.TYPE_CLASS_NUMBER
        } else {
            InputType.TYPE_NULL
        }
        firstPart.inputType = editType
        thirdPart.inputType = editType
        forthPart.inputType = editType
        firstPart.isFocusable = isEditable
        thirdPart.isFocusable = isEditable
        forthPart.isFocusable = isEditable
        plateSecondPart.isClickable = isEditable
    }

    fun requestFirstPartFocus() {
        firstPart.requestFocus()
    }

    fun requestThirdPartFocus() {
        thirdPart.requestFocus()
    }

    fun applyColors(color: String, textColor: String) {
        // Both arguments are hex colours without the leading '#', such as "FFFFFF";
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        val tintColorInt = Color.parseColor("#$textColor")
        // The background layer takes the plate colour and the border layer on top takes the text
        // colour.
        rootLayout.background = LayerDrawable(
            arrayOf(
                ContextCompat.getDrawable(context!!, R.drawable.plate_background)?.apply {
                    setColorFilter(
                        Color.parseColor("#$color"),
                        PorterDuff.Mode.SRC_IN
                    )
                },
                ContextCompat.getDrawable(context, R.drawable.plate_border)?.apply {
                    setColorFilter(
                        tintColorInt,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            )
        )
        separator.setBackgroundColor(tintColorInt)
        forthPart.setTextColor(tintColorInt)
        thirdPart.setTextColor(tintColorInt)
        firstPart.setTextColor(tintColorInt)
        plateSecondPart.setColorFilter(tintColorInt, PorterDuff.Mode.SRC_IN)
        iranImage.setColorFilter(tintColorInt, PorterDuff.Mode.SRC_IN)
    }

    fun setPlateValues(
        first: String,
        color: String,
        textColor: String,
        third: String,
        forth: String,
        loadImage: (isv: ImageView) -> Unit
    ) {
        // Each setText runs its text watcher, so plateInfo updates and the focus jumps and
        // listeners above may fire.
        firstPart.setText(first)
        thirdPart.setText(third)
        forthPart.setText(forth)
        applyColors(color, textColor)
        // The caller fills the second-part image after its colour filter has been set.
        loadImage.invoke(plateSecondPart)
    }

    // Only parts that are not editable forward clicks
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Skips the child wiring when called before the constructor body has inflated the layout
        // and assigned the children.
        if (!::rootLayout.isInitialized) return
        rootLayout.setOnClickListener(l)
        // Editable fields keep their own click handling; only the read-only ones set by
        // setEditable(false) forward clicks. The check happens now, so a later setEditable does
        // not rewire them.
        firstPart.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnClickListener(l)
        thirdPart.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnClickListener(l)
        forthPart.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        super.setOnLongClickListener(l)
        rootLayout.setOnLongClickListener(l)
        // Long clicks follow the same rule: only read-only fields forward them.
        firstPart.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnLongClickListener(l)
        thirdPart.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnLongClickListener(l)
        forthPart.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnLongClickListener(l)
    }
}
