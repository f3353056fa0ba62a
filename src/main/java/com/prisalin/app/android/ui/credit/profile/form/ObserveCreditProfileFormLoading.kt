/*
 * Swaps between the data group and the loading group as each loading flag arrives, collecting only
 * while the fragment is at least STARTED.
 */
package com.prisalin.app.android.ui.credit.profile.form

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun FragmentCreditProfileFormFurtherInfo.observeCreditProfileFormLoading(loadingFlow: Flow<Boolean>) = repeatOnLifecycle(Lifecycle.State.STARTED) {
    loadingFlow.collect { isLoading ->
        FragmentCreditProfileFormFurtherInfo.getBindingOf(this@observeCreditProfileFormLoading).apply {
            // Exactly one of the two groups is visible at a time.
            groupData.visibility = if (isLoading) View.GONE else View.VISIBLE
            groupLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
