/*
 * NumberPicker subclass with an empty body, behaving exactly like its parent.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class DigiNumberPicker(context: Context, attrs: AttributeSet): NumberPicker(context, attrs) {
}
