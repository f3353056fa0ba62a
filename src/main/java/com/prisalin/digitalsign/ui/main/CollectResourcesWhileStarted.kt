/*
 * Collects the resource flow only while the fragment is started, cancelling on stop; each restart
 * builds a fresh ResourceCollector.
 */
package com.prisalin.digitalsign.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.Flow

suspend fun Fragment.collectResourcesWhileStarted(flow: Flow<Resource<*>>) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(ResourceCollector())
    }
}
