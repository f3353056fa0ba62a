/*
 * NestedScrollView subclass adding no behavior, built only through the XML-inflation constructor.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class DigiNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs)
