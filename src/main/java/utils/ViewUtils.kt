package utils

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {
    /** Detaches the adapters of a destroyed view tree, so they no longer hold its views. */
    fun release(view: View) {
        if (view is RecyclerView) view.adapter = null
        if (view is ViewGroup) for (i in 0 until view.childCount) release(view.getChildAt(i))
    }

    /** Shows [view] when [visible], else hides it: keeping its place where [keepSpace], else out of the layout. */
    fun setVisibility(view: View, visible: Boolean, keepSpace: Boolean) {
        view.visibility = if (visible) View.VISIBLE else if (keepSpace) View.INVISIBLE else View.GONE
    }

    /**
     * Gives [view] [background] as its background, its corners [radius] px round, ringed with [strokeColor]
     * [strokeWidth] px wide where a colour is given (as viewutils.setIconSpacing does for a colour).
     */
    fun setBackground(view: View, @DrawableRes background: Int, @ColorRes strokeColor: Int?, strokeWidth: Int, radius: Int) {
        val image = ContextCompat.getDrawable(view.context, background)
        view.background = if (strokeColor == null) image else LayerDrawable(arrayOf(image, GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setStroke(strokeWidth, ContextCompat.getColor(view.context, strokeColor))
        }))
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
        }
        view.clipToOutline = true
    }
}
