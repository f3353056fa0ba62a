/*
 * AppCompatEditText subclass adding no behavior, with only the two-argument layout-inflation
 * constructor.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class DigiEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs)
