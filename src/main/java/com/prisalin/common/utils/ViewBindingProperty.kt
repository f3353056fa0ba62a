package com.prisalin.common.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * Property delegate that creates a [ViewBinding] from the fragment's view on first access
 * and drops it when the fragment's view lifecycle is destroyed.
 * It resolves to null while the fragment has no view.
 *
 * @param viewBindingFactory - factory to instantiate binding object from.
 */
class ViewBindingProperty<T: ViewBinding> (val fragment: Fragment, private val viewBindingFactory: (View) -> T) {

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Each time the fragment gets a new view, an observer is attached to that view's
                // lifecycle. The binding is then cleared when that view is destroyed, and the next
                // access builds it from the new view.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        if (binding != null) return binding

        // Returns null rather than failing while the fragment has no view.
        if (thisRef.view == null) return null

        val fragmentView = thisRef.requireView()
        val newBinding = viewBindingFactory(fragmentView)
        // A view whose lifecycle is already destroyed is not kept.
        if (thisRef.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return newBinding
        return newBinding.also { binding = it }
    }
}
