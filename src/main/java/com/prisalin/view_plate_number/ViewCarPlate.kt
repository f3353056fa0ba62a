/*
 * Inflates a plate layout into this frame and shows three text segments and one image segment, all
 * tinted from hex color strings. init looks up each child once, and every other method relies on
 * those references. showPlate sets the texts, calls applyColors, then hands the image segment to
 * the caller's loader, so whatever it loads is drawn under the tint already set. Listeners set on
 * the view are also set on the inner root layout.
 */
package com.prisalin.view_plate_number

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import platenumber.R

class ViewCarPlate @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var divider: View
    private lateinit var forthPart: TextView
    private lateinit var thirdPart: TextView
    /**
     * Public read, private write: callers can reach the image segment but cannot swap it.
     */
    lateinit var plateSecondPart: ImageView
        private set
    private lateinit var firstPart: TextView
    private lateinit var iranImage: ImageView

    private var plateText = ""
    var fixedRatio = 0.24390244f

    init {
        LayoutInflater.from(context).inflate(R.layout.view_car_plate, this, true)
        rootLayout = findViewById(R.id.constraint_layout_plate_root)
        divider = findViewById(R.id.view_plate_seprator)
        forthPart = findViewById(R.id.text_view_plate_forth_part)
        thirdPart = findViewById(R.id.text_view_plate_third_part)
        firstPart = findViewById(R.id.text_view_plate_first_part)
        plateSecondPart = findViewById(R.id.image_view_plate_second_part_read_only)
        iranImage = findViewById(R.id.image_view_plate_iran)
    }


    //  /////////// COLORS /////////
    fun applyColors(color: String, textColor: String) {
        // Callers pass hex digits without the hash, e.g. "1E88E5" becomes "#1E88E5"; invalid text
        // makes parseColor throw before any view is changed.
        val tintColorInt = Color.parseColor("#$textColor")
        // The border is the second layer, so it draws over the background; SRC_IN keeps each
        // shape's outline and replaces its color.
        val layer = LayerDrawable(
            arrayOf(
                ContextCompat.getDrawable(context, R.drawable.plate_background)?.apply {
                    setColorFilter(Color.parseColor("#$color"), PorterDuff.Mode.SRC_IN)
                },
                ContextCompat.getDrawable(context, R.drawable.plate_border)?.apply {
                    setColorFilter(tintColorInt, PorterDuff.Mode.SRC_IN)
                }
            )
        )
        rootLayout.background = layer
        divider.setBackgroundColor(tintColorInt)
        forthPart.setTextColor(tintColorInt)
        thirdPart.setTextColor(tintColorInt)
        firstPart.setTextColor(tintColorInt)
        plateSecondPart.setColorFilter(tintColorInt, PorterDuff.Mode.SRC_IN)
        iranImage.setColorFilter(tintColorInt, PorterDuff.Mode.SRC_IN)
    }

    fun showPlate(
        first: String,
        color: String,
        textColor: String,
        third: String,
        forth: String,
        loadImage: ((ImageView) -> Unit)
    ) {
        firstPart.text = first
        thirdPart.text = third
        forthPart.text = forth
        applyColors(color, textColor)
        // Runs last so the loader receives a view that already carries the tint filter.
        loadImage(plateSecondPart)
    }

    var focusChange: ((Boolean) -> Unit)? = null

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // A superclass constructor can reach this override before init sets rootLayout; then the
        // listener stays only on the frame.
        if (!::rootLayout.isInitialized) return
        rootLayout.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        super.setOnLongClickListener(l)
        rootLayout.setOnLongClickListener(l)
    }

}
