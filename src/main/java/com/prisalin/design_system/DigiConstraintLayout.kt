/*
 * Plain ConstraintLayout subclass with no added behavior, created only through the XML-inflation
 * constructor.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class DigiConstraintLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs)
