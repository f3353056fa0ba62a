/*
 * Collects the user profile flow only while the fragment is started and cancels it on stop. Each
 * restart builds a new UserProfileCollector for the same sign fragment.
 */
package com.prisalin.digitalsign.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.Flow

suspend fun Fragment.collectUserProfileWhileStarted(flow: Flow<Resource<*>>, sign: FragmentMainDigitalSign) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(UserProfileCollector(sign))
    }
}
