/*
 * Groups bank code, bank name and image id with a list of owner entries, any of which may be null.
 */
package com.prisalin.mini_domain.model.credit.ibanProfile

class ResponseIbanProfileDomain(
        val ownersInfo: List<ResponseOwnersInfoItemDomain?>,
        val bankCode: String,
        val bankName: String,
        val imageId: String)
