/*
 * Looks up the owner's ViewModelStore afresh on every call, running the owner function each time.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CreditStepScoringResultViewModelStore(private val owner: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke() = owner().viewModelStore
}
