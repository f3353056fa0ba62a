/*
 * ProgressBar subclass adding no behavior, created only through layout inflation.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class DigiProgressBar(context: Context, attrs: AttributeSet) : ProgressBar(context, attrs)
