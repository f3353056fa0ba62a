/*
 * Holds one displayed value together with a flag marking it copyable.
 */
package com.prisalin.mini_domain.model.transactionDetail

data class ResponseDraftTransActionDetailsActivityDetailDomain(

    var copyable: Boolean,
    var value: String
)
