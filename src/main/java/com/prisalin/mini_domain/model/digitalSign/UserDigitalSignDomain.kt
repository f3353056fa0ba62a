/*
 * Immutable pair of non-null strings: an owner image id and a full name.
 */
package com.prisalin.mini_domain.model.digitalSign

data class UserDigitalSignDomain(
    val ownerImageId: String,
    val fullName: String
)
