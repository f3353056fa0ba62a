/*
 * Wraps a single Result from the transactionDetail model package.
 */
package com.prisalin.mini_domain.model.toll

import com.prisalin.mini_domain.model.transactionDetail.Result

data class ResponseAddTollScheduleDomain(
    val result: Result
)
