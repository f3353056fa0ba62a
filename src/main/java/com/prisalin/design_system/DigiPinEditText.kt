/*
 * An edit text that draws its content as a row of cells split into groups, with localGap between
 * cells of a group and globalGap between groups. The init block reads the XML attributes, parses
 * the comma-separated grouping into cellNumbers, and passes their sum to setMaxLength. Each onDraw
 * sizes the cells to the space between the paddings, clamped to the min and max cell width, and
 * centers the row. For each cell it sets the paint color and the shared pinBackground state from
 * state, focus and the typed length. It draws the cells and characters itself, without calling the
 * superclass onDraw.
 */
package com.prisalin.design_system

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import util.dimension
import util.drawable
import com.prisalin.common.bindingAdapters.setMaxLength

class DigiPinEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    /**
     * For example, `listOf(2, 2, 2, 3)` is a valid list for the `cellNumbers`.
     * This shows that we should Group our digits into 4 groups which have 2, 2, 2 and 3 local cells
     * The minimum size for `cellNumbers` would be 1 (It will merge all digits into one group and the gap
     * will be the local gap for the `TextInputEditText`)
     */
    val cellNumbers = mutableListOf<Int>()

    /**
     * Must stay within 0..maxCellWidth, or the setter throws. Because maxCellWidth starts at
     * Float.MAX_VALUE, the minimum can be set first.
     */
    var minCellWidth: Float = 0F
        set(value) {
            require(value >= 0) { "minCellWidth must be >= zero" }
            require(value <= maxCellWidth) { "minCellWidth must be <= maxLineWidth" }
            field = value
            invalidate()
        }

    /**
     * Setting this below the current minCellWidth throws, so when narrowing both values, lower the
     * minimum first.
     */
    var maxCellWidth: Float = Float.MAX_VALUE
        set(value) {
            require(value >= 0) { "maxCellWidth must be >= zero" }
            require(value >= minCellWidth) { "maxCellWidth must be >= minCellWidth" }
            field = value
            invalidate()
        }

    var localGap: Float = context.dimension(R.dimen.pin_edit_text_local_gap)
        set(value) {
            require(value >= 0) { "localGap must be >= zero" }
            field = value
            invalidate()
        }

    var globalGap: Float = context.dimension(R.dimen.pin_edit_text_global_gap)
        set(value) {
            require(value >= 0) { "globalGap must be >= zero" }
            field = value
            invalidate()
        }

    var pinBackground: Drawable? = context.drawable(R.drawable.bg_pin_cell)
        set(value) {
            field = value
            invalidate()
        }

    var passwordChar = '✱'
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Selects the colors and drawable states in updatePaint and updateBackground. onDraw puts it
     * back to NORMAL while fewer characters are typed than the first group holds.
     */
    var state = State.NORMAL
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Total cell count; grouping "2,2,2,3" gives 9.
     */
    val digitCount: Int
        get() = cellNumbers.sum()

    init {
        // initialize variables from styleable
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.PinEditText, 0, 0)
        // attribute has an initial value
        localGap = styledAttrs.getDimension(R.styleable.PinEditText_localGap, localGap)
        // Each read falls back to the current value when the attribute is absent, so the setter
        // checks still run. Because min is read before max, an XML max below the XML min throws.
        globalGap = styledAttrs.getDimension(R.styleable.PinEditText_globalGap, globalGap)
        minCellWidth = styledAttrs.getDimension(R.styleable.PinEditText_minCellWidth, minCellWidth)
        maxCellWidth = styledAttrs.getDimension(R.styleable.PinEditText_maxCellWidth, maxCellWidth)

        // attribute doesn't need to have a same value as initial value
        pinBackground = styledAttrs.getDrawable(R.styleable.PinEditText_pinBackground) ?: pinBackground
        // The attribute must be exactly one character; single() throws for any other length.
        passwordChar = styledAttrs.getString(R.styleable.PinEditText_passwordChar)?.single() ?: passwordChar
        // The stored int is used as an index into State: 0 is NORMAL, 1 is SUCCESS, 2 is ERROR,
        // and any other value throws.
        state = State.values()[styledAttrs.getInt(R.styleable.PinEditText_state, state.ordinal)]
        // With no grouping attribute, the field has a single one-digit cell.
        val groups = styledAttrs.getString(R.styleable.PinEditText_grouping) ?: "1"

        // "2,2,2,3" becomes [2, 2, 2, 3]; text such as "2, 2" throws, because " 2" is not a valid
        // Int.
        cellNumbers.addAll(splitToInts(groups))

        styledAttrs.recycle()

        // Runs after cellNumbers is filled, because digitCount is their sum.
        setMaxLength(digitCount)
    }

    /**
     * Looks up the text color list for the given state set, falling back to black when nothing
     * matches.
     */
    private fun colorForStates(vararg state: Int): Int {
        return textColors.getColorForState(state, Color.BLACK)
    }

    /**
     * SUCCESS and ERROR reuse the hovered+checked and hovered+selected states to pick colors from
     * the text color list; NORMAL depends only on focus.
     */
    private fun updatePaint() {
        paint.color = when (state) {
            State.SUCCESS -> {
                colorForStates(android.R.attr.state_hovered, android.R.attr.state_checked)
            }
            State.ERROR -> {
                colorForStates(android.R.attr.state_hovered, android.R.attr.state_selected)
            }
            else -> {
                if (isFocused)
                    colorForStates(android.R.attr.state_focused)
                else
                    colorForStates(-android.R.attr.state_focused)
            }
        }
    }

    /**
     * count is the typed length and index is the cell. In NORMAL with 3 typed, cells 0-2 get
     * focused+checked, cell 3 is the next to fill, and cells from 4 on are empty. The single
     * drawable is re-stated before each cell is drawn.
     */
    private fun updateBackground(count: Int, index: Int) {
        val statusDrawable = when (state) {
            State.SUCCESS -> {
                intArrayOf(android.R.attr.state_hovered, android.R.attr.state_checked)
            }
            State.ERROR -> {
                intArrayOf(android.R.attr.state_hovered, android.R.attr.state_selected)
            }
            else -> when {
                count == index -> {
                    if (isFocused) intArrayOf(android.R.attr.state_focused, android.R.attr.state_selected)
                    else intArrayOf(-android.R.attr.state_focused)
                }
                count > index -> {
                    intArrayOf(android.R.attr.state_focused, android.R.attr.state_checked)
                }
                else -> {
                    if (isFocused)
                        intArrayOf(android.R.attr.state_focused)
                    else
                        intArrayOf(-android.R.attr.state_focused)
                }
            }
        }
        pinBackground?.state = statusDrawable
    }

    private fun splitToInts(s: String, delimiter: String = ","): List<Int> = s.split(delimiter).map(String::toInt)

    override fun onDraw(canvas: Canvas) {
        // With [2,2,2,3], localGap 4 and globalGap 12: 3*12 + (1+1+1+2)*4 = 56. A group of 0 adds
        // no local gap.
        val gapWidth = (cellNumbers.size - 1) * globalGap + cellNumbers.map {
            if (it > 0) {
                (it - 1) * localGap
            } else {
                0F
            }
        }.sum()

        // For example, width 416 with no padding, a gap of 56 and 9 digits gives 360/9 = 40 per
        // cell.
        val preferredCellWidth = (width - paddingRight - paddingLeft - gapWidth) / digitCount
        var cellWidth = when {
            preferredCellWidth > maxCellWidth -> maxCellWidth
            preferredCellWidth < minCellWidth -> minCellWidth
            else -> preferredCellWidth
        }

        // This is half the leftover width, which centers the row. If the cell width is clamped to
        // 32, then (416-56-288)/2 = 36.
        val finalWidth = (width - paddingRight - paddingLeft - gapWidth - (digitCount * cellWidth)) / 2
        var startX = (paddingLeft + finalWidth).toInt()
        var top = 0
        var bottom = height
        var left = startX
        var rawTextY = height / 2.0F + paint.textSize / 3.5F

        var textCharSequence: String = text?.toString() ?: ""
        val textCharSequenceCount = textCharSequence.length
        // This clears SUCCESS or ERROR once the text is shorter than the first group.
        if (textCharSequenceCount < cellNumbers[0]) state = State.NORMAL
        // mask the text for password input types
        if (inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
            inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
            inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
        ) {
            // Only these exact inputType combinations are masked. Each typed character becomes one
            // passwordChar, so the widths below are measured on the masked text.
            var passwordString = ""
            (0 until textCharSequenceCount).forEach { _ ->
                passwordString += passwordChar
            }
            textCharSequence = passwordString
        }

        // Per-character widths are used to center each character in its cell.
        val widths = FloatArray(textCharSequenceCount)
        paint.getTextWidths(textCharSequence, 0, textCharSequenceCount, widths)

        var preGroups = 0
        var preDigitsInGroup = 0

        for (i in 0 until digitCount) {
            updatePaint()
            updateBackground(textCharSequenceCount, i)
            pinBackground?.setBounds(
                startX,
                top,
                (startX + cellWidth).toInt(),
                bottom
            )

            // draw background
            pinBackground?.draw(canvas)

            // draw char
            if (textCharSequence.length > i) {
                // The character is centered horizontally: cell left + half the cell width - half
                // the glyph width.
                canvas.drawText(
                    textCharSequence, // text content
                    i, // start text index
                    i + 1, // end text index
                    left + (cellWidth / 2.0F) - (widths[i] / 2.0F), // x axis start text drawing
                    rawTextY, // y axis start text drawing
                    paint
                )
            }

            // After the last cell of a group, the next cell starts after globalGap; otherwise it
            // starts after localGap. With [2,3], cell 1 ends group 0 and preGroups becomes 1.
            // startX is truncated to Int at every step.
            if ((preDigitsInGroup + 1) == cellNumbers[preGroups]) {
                startX = (startX + (globalGap + cellWidth)).toInt()
                left = startX
                preGroups++
                preDigitsInGroup = 0
            } else {
                startX = (startX + (localGap + cellWidth)).toInt()
                left = startX
                preDigitsInGroup++
            }
        }
    }

    /**
     * The ordinals must match the int values of the state XML attribute read in init.
     */
    enum class State {
        NORMAL,
        SUCCESS,
        ERROR
    }
}
