/*
 * Reads the view model store from a freshly produced owner on each call; a non-ViewModelStoreOwner
 * owner makes the cast throw.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerProducer: () -> Any) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
