package yn

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.TextPaint
import com.prisalin.app.android.view.input.InputStyle

/** The code input's (InputView's) state as drawn: enabled, in error, the code typed so far. */
data class InputState(val enabled: Boolean, val error: Boolean, val text: String)

/** Where the code input draws its items: its edges, and the items' style (underline or box). */
class FragmentTransactionsDetailBinding(val top: Int, val right: Int, val bottom: Int, val left: Int, val style: InputStyle)

/** Draws one layer of the code input for its state. */
interface Renderer<S> {
    fun render(canvas: Canvas, bounds: FragmentTransactionsDetailBinding, state: S)
}

/** The items' colours and sizes. */
data class LineConfig(
    val activeColor: Int,
    val inactiveColor: Int,
    val errorColor: Int,
    val lineWidth: Float,
    val lineHeight: Float,
    val spacing: Float,
    val fillColor: Int,
    val filledColor: Int,
    val focusedColor: Int,
    val highlightColor: Int,
    val hintColor: Int,
    val labelColor: Int,
    val labelSize: Float,
    val hintSize: Float,
    val textSize: Float
)

/** Pixels of [this] many dp. */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The [itemCount] items side by side from the left edge, each a line under its digit or a box around
 * it: filled items in the active colour, empty ones in the inactive colour, all in the error colour
 * while in error; the next item to fill in the focused colour.
 */
class LineRenderer(private val itemCount: Int, private val config: LineConfig) : Renderer<InputState> {
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2.dp.toFloat() }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override fun render(canvas: Canvas, bounds: FragmentTransactionsDetailBinding, state: InputState) {
        for (i in 0 until itemCount) {
            val left = bounds.left + i * (config.lineWidth + config.spacing)
            val right = left + config.lineWidth
            val bottom = bounds.bottom.toFloat()
            val filled = i < state.text.length
            stroke.color = when {
                state.error -> config.errorColor
                state.enabled && i == state.text.length && config.focusedColor != 0 -> config.focusedColor
                filled && state.enabled -> config.activeColor
                else -> config.inactiveColor
            }
            if (bounds.style == InputStyle.RECTANGLE) {
                val top = bottom - config.lineWidth
                fill.color = if (filled) config.filledColor else config.fillColor
                canvas.drawRect(left, top, right, bottom, fill)
                canvas.drawRect(left, top, right, bottom, stroke)
            } else {
                canvas.drawLine(left, bottom, right, bottom, stroke)
            }
        }
    }
}

/**
 * The typed digits, each centred over its item, [lineSpacing] above the items' bottom; in the hint
 * colour while the input is disabled.
 */
class TextRenderer(
    text: Editable,
    paint: TextPaint,
    private val textColor: Int,
    private val hintColor: Int,
    private val itemSize: Float,
    private val lineSpacing: Float,
    private val itemSpacing: Float
) : Renderer<InputState> {
    private val textPaint = TextPaint(paint).apply { textAlign = Paint.Align.CENTER }

    override fun render(canvas: Canvas, bounds: FragmentTransactionsDetailBinding, state: InputState) {
        textPaint.color = if (state.enabled) textColor else hintColor
        val y = if (bounds.style == InputStyle.RECTANGLE) bounds.bottom - itemSize / 2 - (textPaint.ascent() + textPaint.descent()) / 2
        else bounds.bottom - lineSpacing
        state.text.forEachIndexed { i, c ->
            val x = bounds.left + i * (itemSize + itemSpacing) + itemSize / 2
            canvas.drawText(c.toString(), x, y, textPaint)
        }
    }
}
