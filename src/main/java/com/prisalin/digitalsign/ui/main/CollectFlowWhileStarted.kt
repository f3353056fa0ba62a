/*
 * Keeps the flow running through collectFlowWithSign only while the fragment is started,
 * cancelling on stop and restarting on each return.
 */
package com.prisalin.digitalsign.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun Fragment.collectFlowWhileStarted(flow: Flow<*>, sign: FragmentMainDigitalSign) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collectFlowWithSign(sign)
    }
}
