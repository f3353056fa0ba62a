/*
 * Title, description and image id for an installment message body.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentBodyMessageDomain(
        val title: String,
        val description: String,
        val imageId: String
)
