/*
 * Identity mapping for toll configuration resources: apply returns its argument as is, unchanged.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.arch.core.util.Function

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.TollConfig

object TollConfigResultMapper : Function<Resource<TollConfig>, Resource<TollConfig>> {
    override fun apply(o: Resource<TollConfig>) = o
}
