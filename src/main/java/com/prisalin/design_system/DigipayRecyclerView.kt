/*
 * RecyclerView subclass adding no behavior, created only with context and XML attributes.
 */
package com.prisalin.design_system

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class DigipayRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs)
