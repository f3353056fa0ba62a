package com.prisalin.mini_domain.model.credit.ibanProfile

/** An account owner's (or a person's) name; the screens join it as "first last". */
data class ResponseOwnersInfoItemDomain(
    val firstName: String?,
    val lastName: String?
)
