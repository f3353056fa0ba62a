/*
 * Extension functions that collect a flow into the matching collector only while the fragment is
 * at least STARTED; each call suspends until the lifecycle is destroyed.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun Fragment.collectFirstFlow(flow: Flow<Any?>, info: FragmentCreditProfileFormFurtherInfo) {
    // Below STARTED the block is cancelled, and on the next start it runs again with a new
    // collector.
    repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(ObserveCollector(info)) }
}

suspend fun Fragment.collectLoadingFlow(
    flow: Flow<Any?>,
    info: FragmentCreditProfileFormFurtherInfo
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(LoadingCollector(info)) }
}

suspend fun Fragment.collectStatusFlow(
    flow: Flow<Any?>,
    info: FragmentCreditProfileFormFurtherInfo
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(StatusCollector(info)) }
}
