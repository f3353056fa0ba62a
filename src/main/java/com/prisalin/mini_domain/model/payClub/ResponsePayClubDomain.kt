/*
 * Holds a single club landing URL, which may be null when none is given.
 */
package com.prisalin.mini_domain.model.payClub

data class ResponsePayClubDomain(
    val clubLandingUrl: String?
)
