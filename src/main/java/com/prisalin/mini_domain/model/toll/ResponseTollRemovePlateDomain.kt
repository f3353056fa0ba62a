/*
 * Wraps an optional remove-plate result, which defaults to null when not given.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseTollRemovePlateDomain (
        val result: ResponseTollRemovePlateResultDomain? = null
) {

}
