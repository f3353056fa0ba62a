/*
 * Holds a fragment's value as a property delegate; an observer on the fragment's own lifecycle,
 * not its view's, sets it to null at onDestroy. After that, reading throws until the value is set
 * again. The two factory functions build the same delegate, as an extension or from a given
 * fragment.
 */
package com.prisalin.common.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A value (an adapter, ...) dropped with the fragment: screens set it in onCreate as well as with each view. */
class AutoClearedValue<T>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                value = null
            }
        })
    }

    /**
     * A null stands for unset, so a stored null value also reads as unset and throws.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} read while it is not set or after the fragment was destroyed")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

fun <T> Fragment.autoCleared() = AutoClearedValue<T>(this)

@JvmName("autoClearedFor")
fun <T : Any> autoCleared(fragment: Fragment) = AutoClearedValue<T>(fragment)
