/*
 * Looks up a MainDigitalSignDependency on every call by passing its class with the held qualifier
 * and parameters to ui0.a_2.a(callback).c, with no caching.
 */
package com.prisalin.digitalsign.ui.main

import android.content.ComponentCallbacks
import dependency.MainDigitalSignDependency

class InjectProvider1(
    private val callback: ComponentCallbacks, private val qualifier: jj0.a_2?,
    private val parameters: Function0<*>?
) : Function0<MainDigitalSignDependency> {
    override fun invoke(): MainDigitalSignDependency = ui0.a_2.a(callback).c(
        MainDigitalSignDependency::class, qualifier, parameters
    )
}
