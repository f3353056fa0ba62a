package recyclerview

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import decoration.DividerDecoration

/** A divider of [dividerHeight] pixels in the colour [colorRes] between the list's rows. */
fun RecyclerView.addDivider(@ColorRes colorRes: Int, dividerHeight: Int) {
    addItemDecoration(DividerDecoration(GradientDrawable().apply {
        setColor(ContextCompat.getColor(context, colorRes))
        setSize(0, dividerHeight)
    }))
}
