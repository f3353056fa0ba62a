/*
 * Identity mapping for plate-removal resources: apply hands back the same Resource instance it is
 * given.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.arch.core.util.Function

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.PlateRemoveResult

object PlateRemoveResultMapper : Function<Resource<PlateRemoveResult>, Resource<PlateRemoveResult>> {
    override fun apply(o: Resource<PlateRemoveResult>) = o
}
