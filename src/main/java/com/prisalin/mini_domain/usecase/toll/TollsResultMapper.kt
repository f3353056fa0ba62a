/*
 * Identity mapping for toll-list resources, written with a block body but equally returning its
 * input object.
 */
package com.prisalin.mini_domain.usecase.toll

import androidx.arch.core.util.Function

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.toll.TollsResult

object TollsResultMapper : Function<Resource<TollsResult>, Resource<TollsResult>> {
    override fun apply(o: Resource<TollsResult>): Resource<TollsResult> {
        return o
    }
}
