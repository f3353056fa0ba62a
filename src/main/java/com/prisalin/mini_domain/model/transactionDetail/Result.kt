/*
 * Carries a title, a message and an optional numeric status.
 */
package com.prisalin.mini_domain.model.transactionDetail

data class Result(
    val title: String,
    val message: String,
    val status: Int?
)
