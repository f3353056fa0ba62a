/*
 * Groups six identity fields that are all nullable and reassignable, with name and englishName
 * typed as owner-info items rather than plain strings.
 */
package com.prisalin.mini_domain.model.digitalSign

import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseOwnersInfoItemDomain

data class ResponseUserIdentityVerificationEkycRetrieveDomain(
    var name: ResponseOwnersInfoItemDomain?,
    var englishName: ResponseOwnersInfoItemDomain?,
    var fatherName: String?,
    var birthdate: Long?,
    var nationalCard: ResponseNationalCardDomain?,
    var address: ResponseAddressDomain?
)
