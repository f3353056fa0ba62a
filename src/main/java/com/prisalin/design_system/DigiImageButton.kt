/*
 * AppCompatImageButton subclass whose body is empty, so it behaves exactly like its parent.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class DigiImageButton(context: Context, attrs: AttributeSet): AppCompatImageButton(context, attrs) {

}
