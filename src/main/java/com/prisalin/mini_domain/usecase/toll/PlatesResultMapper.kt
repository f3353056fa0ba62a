/*
 * Identity mapping for plate-list resources; the list inside the Resource is neither copied nor
 * filtered.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.arch.core.util.Function

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.PlateItem

object PlatesResultMapper : Function<Resource<List<PlateItem>>, Resource<List<PlateItem>>> {
    override fun apply(o: Resource<List<PlateItem>>) = o
}
