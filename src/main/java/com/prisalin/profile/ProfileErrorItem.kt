package com.prisalin.profile

/** A field's validation message from the profile's save, shown under that field. */
data class ProfileErrorItem(val type: ProfileErrorType, val message: String)
