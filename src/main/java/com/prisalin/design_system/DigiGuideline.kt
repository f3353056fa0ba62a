/*
 * Guideline subclass adding no behavior, constructed only with context and XML attributes.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.Guideline

class DigiGuideline(context: Context, attrs: AttributeSet) : Guideline(context, attrs)
