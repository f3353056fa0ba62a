/*
 * Reserves space below each row and paints the divider drawable into it, across the list's width
 * minus its left and right padding.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws [divider] under every row of a vertical list. */
class DividerDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // At least one pixel, so a drawable with no intrinsic height, which reports -1, still gets
        // a gap.
        outRect.bottom = divider.intrinsicHeight.coerceAtLeast(1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Uses the same height as the offset, so the drawable fills exactly the gap reserved
            // under each child.
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight,
                child.bottom + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(c)
        }
    }
}
