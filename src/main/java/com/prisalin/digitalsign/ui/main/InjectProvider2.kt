/*
 * Looks up a SessionStore on every call in the same way, passing the held callbacks, optional
 * qualifier and parameters on unchanged.
 */
package com.prisalin.digitalsign.ui.main

import android.content.ComponentCallbacks
import store.SessionStore

class InjectProvider2(
    private val callback: ComponentCallbacks, private val qualifier: jj0.a_2?,
    private val parameters: Function0<*>?
) : Function0<SessionStore> {
    override fun invoke(): SessionStore = ui0.a_2.a(callback).c(
        SessionStore::class, qualifier, parameters
    )
}
