/*
 * AppCompatImageView subclass adding no behavior, built only through the XML-inflation
 * constructor.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet

class DigipayImageView(context: Context, attrs: AttributeSet): androidx.appcompat.widget.AppCompatImageView(context, attrs)
