/*
 * Pairs a description text with integer text and background color values.
 */
package com.prisalin.mini_domain.model.paymentDetail

data class TopDescriptionDomain(
    val text: String,
    val textColor: Int,
    val backgroundColor: Int
)
