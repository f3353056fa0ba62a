/*
 * Feeds the documents resource flow into a fresh ResourceFlowCollector bound to the sign fragment
 * while the given fragment's lifecycle is at least STARTED.
 */
package com.prisalin.digitalsign.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseAllDocumentsDigitalSignDomain
import kotlinx.coroutines.flow.Flow

suspend fun repeatOnLifecycleCoroutine(
    fragment: Fragment, flow: Flow<Resource<ResponseAllDocumentsDigitalSignDomain?>>, sign: FragmentMainDigitalSign
) {
    fragment.apply {
        // repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and starts
        // it again on return, and suspends until the lifecycle is destroyed.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(ResourceFlowCollector(sign))
        }
    }
}
