/*
 * The same two-part plate view as ViewPlateMotor, but it inflates view_small_plate_motor. Click
 * and long-click listeners are forwarded to the root layout and to text views whose inputType is
 * TYPE_NULL. Unlike ViewPlateMotor, it does not keep a listener set before init.
 */
package com.prisalin.view_plate_motor

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class ViewSmallPlateMotor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int
) : FrameLayout(
    context,
    attributeSet,
    defStyle
) {
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var firstPartView: TextView
    private lateinit var secondPartView: TextView

    private var plateValue: String = ""

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        val view =
            LayoutInflater
                .from(context)
                .inflate(
                    R.layout.view_small_plate_motor,
                    this,
                    true
                )

        rootLayout = view.findViewById(R.id.constraint_layout_small_motor_plate_root)
        firstPartView = view.findViewById(R.id.text_view_small_motor_plate_first_part)
        secondPartView = view.findViewById(R.id.text_view_small_motor_plate_second_part)
    }

    fun setPlateParts(
        first: String,
        second: String
    ) {
        firstPartView.text = first
        secondPartView.text = second
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // A listener set before the children are found reaches only the frame itself and is never
        // reapplied.
        if (!::rootLayout.isInitialized) return
        rootLayout.setOnClickListener(l)
        // Only text views whose inputType is TYPE_NULL share the listener.
        firstPartView.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnClickListener(l)
        secondPartView.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        super.setOnLongClickListener(l)
        // This has no initialization check, unlike setOnClickListener, so it must run after init.
        rootLayout.setOnLongClickListener(l)
        firstPartView.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnLongClickListener(l)
        secondPartView.takeIf { it.inputType == InputType.TYPE_NULL }?.setOnLongClickListener(l)
    }
}
