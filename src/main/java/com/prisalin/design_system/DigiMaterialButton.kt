/*
 * MaterialButton subclass with no added behavior; only the attribute-taking inflation constructor
 * exists.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class DigiMaterialButton(context: Context, attrs: AttributeSet) :
    MaterialButton(context, attrs)
