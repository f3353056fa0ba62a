/*
 * Sends every emission of the flow to one IdentityVerificationCollector for the sign fragment,
 * with no lifecycle gating.
 */
package com.prisalin.digitalsign.ui.main

import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.Flow

suspend fun collectIdentityVerification(flow: Flow<Resource<*>>, sign: FragmentMainDigitalSign) {
    flow.collect(IdentityVerificationCollector(sign))
}
