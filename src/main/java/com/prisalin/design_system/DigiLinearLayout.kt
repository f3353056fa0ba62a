/*
 * LinearLayout subclass adding no behavior, created only through layout inflation.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class DigiLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs)
