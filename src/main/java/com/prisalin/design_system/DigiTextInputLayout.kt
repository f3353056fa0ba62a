/*
 * TextInputLayout subclass with no added behavior; only the context-and-attributes inflation
 * constructor exists.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

class DigiTextInputLayout(context: Context, attrs: AttributeSet) : TextInputLayout(context, attrs)
