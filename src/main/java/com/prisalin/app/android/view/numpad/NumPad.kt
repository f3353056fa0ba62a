/*
 * Builds a four-row keypad in code. Each key is a button whose taps go to the one listener set
 * last; while none is set, taps do nothing.
 */
package com.prisalin.app.android.view.numpad

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.prisalin.app.android.R
import zn.NumPadListener

/** The PIN screens' keypad: digits 1 to 9, then 0 and delete, each reported to the listener. */
class NumPad(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var listener: NumPadListener? = null

    init {
        orientation = VERTICAL
        // Each string is a row and each character a key: the space is a blank placeholder so 0
        // sits in the middle column, and < deletes.
        listOf("123", "456", "789", " 0<").forEach { row ->
            addView(LinearLayout(context).apply {
                row.forEach { key -> addView(keyButton(key), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun keyButton(key: Char) = Button(context).apply {
        text = if (key == '<') context.getString(R.string.num_pad_delete) else key.toString()
        visibility = if (key == ' ') INVISIBLE else VISIBLE
        setOnClickListener {
            // Only digit keys reach digitToInt, because the invisible blank key gets no taps.
            if (key == '<') listener?.onDeleteClick() else listener?.onDigitClick(key.digitToInt().toShort())
        }
    }

    fun setOnClickListener(listener: NumPadListener) {
        this.listener = listener
    }
}
