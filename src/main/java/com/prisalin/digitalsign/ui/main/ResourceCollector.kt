/*
 * Accepts each resource emission and drops it, because the only branch below does nothing.
 */
package com.prisalin.digitalsign.ui.main

import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.FlowCollector

class ResourceCollector : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        when (value) {
            else -> Unit
        }
    }
}
