package com.prisalin.common.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * The fragment's view binding, built from its view on first access and dropped with the view
 * (see [ViewBindingProperty]); reading it while the fragment has no view is an error.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): ReadOnlyProperty<Fragment, T> {
    val property = ViewBindingProperty(this, viewBindingFactory)
    return ReadOnlyProperty { thisRef, kProperty ->
        property.getValue(thisRef, kProperty)
            ?: throw IllegalStateException("${kProperty.name} read while ${thisRef.javaClass.simpleName} has no view")
    }
}
