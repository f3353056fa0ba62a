/*
 * Open AppCompatTextView subclass adding no behavior, left extendable by other widget classes.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class DigiTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs)
