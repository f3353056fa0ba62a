/*
 * Builds the small variant of the plate: the layout is inflated into this frame, and its three
 * text segments, image segment and border take their colors from hex strings. init resolves every
 * child once; applyColors and showPlate assume that has happened. showPlate fills the texts first,
 * tints everything through applyColors, and only then gives the image segment to the caller's
 * loader. Click and long-click listeners are forwarded to the inner root layout as well.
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

class ViewSmallCarPlate @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var divider: View
    private lateinit var forthPart: TextView
    private lateinit var firstPart: TextView
    private lateinit var thirdPart: TextView
    private lateinit var iranImage: ImageView
    lateinit var plateSecondPart: ImageView
        private set

    private var plateText = ""
    var fixedRatio = 0.24390244f

    init {
        // With attachToRoot true the layout becomes this frame's child, which lets the lookups
        // below find its views.
        LayoutInflater.from(context).inflate(R.layout.view_small_car_plate, this, true)
        rootLayout = findViewById(R.id.constraint_layout_small_plate_root)
        divider = findViewById(R.id.view_small_plate_divider)
        forthPart = findViewById(R.id.text_view_small_plate_forth_part)
        firstPart = findViewById(R.id.text_view_small_plate_first_part)
        thirdPart = findViewById(R.id.text_view_small_plate_third_part)
        plateSecondPart = findViewById(R.id.image_view_small_plate_second_part_read_only)
        iranImage = findViewById(R.id.image_view_small_plate_iran)
    }

    //  /////////// COLORS /////////
    fun applyColors(color: String, textColor: String) {
        // Hex digits come without "#": "80FFFFFF" becomes "#80FFFFFF", an ARGB color with alpha
        // 0x80; a bad string throws from parseColor.
        val tintColorInt = Color.parseColor("#$textColor")
        // Layer order matters: the border, added second, is painted above the background; SRC_IN
        // repaints each shape in one color while keeping its alpha.
        val layer = LayerDrawable(
            arrayOf(
                ContextCompat.getDrawable(context, R.drawable.small_plate_background)?.apply {
                    setColorFilter(Color.parseColor("#$color"), PorterDuff.Mode.SRC_IN)
                },
                ContextCompat.getDrawable(context, R.drawable.small_plate_border)?.apply {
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
        // Called after applyColors, so an image set by the loader shows through the existing tint.
        loadImage(plateSecondPart)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Skips forwarding when called from a superclass constructor, before init has assigned
        // rootLayout.
        if (!::rootLayout.isInitialized) return
        rootLayout.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        super.setOnLongClickListener(l)
        rootLayout.setOnLongClickListener(l)
    }

}
