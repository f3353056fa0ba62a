/*
 * Bare View subclass with an empty body, created only through layout inflation.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DigiView(context: Context, attrs: AttributeSet) : View(context, attrs) {
}
