/*
 * Adds nothing to MaterialButton; it has only the XML-inflation constructor, which needs
 * attributes.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet

class DigiButton(context: Context, attrs: AttributeSet) :
    com.google.android.material.button.MaterialButton(context, attrs)
