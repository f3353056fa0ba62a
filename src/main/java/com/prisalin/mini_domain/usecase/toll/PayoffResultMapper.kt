/*
 * Identity mapping for payoff resources: apply returns the very Resource object it receives,
 * unaltered.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.arch.core.util.Function

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.PayoffResult

object PayoffResultMapper : Function<Resource<PayoffResult>, Resource<PayoffResult>> {
    override fun apply(o: Resource<PayoffResult>) = o
}
