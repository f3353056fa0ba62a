/*
 * Holds a title, description and image identifier, all non-null strings.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentHeaderMessageDomain(
    val title: String,
    val description: String,
    val imageId: String
)
