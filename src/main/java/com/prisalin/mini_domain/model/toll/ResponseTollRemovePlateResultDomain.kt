/*
 * Remove-plate result with level, message, numeric status and title, all non-null.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseTollRemovePlateResultDomain(
        val level: String ,
        val message: String,
        val status: Int,
        val title: String
)
