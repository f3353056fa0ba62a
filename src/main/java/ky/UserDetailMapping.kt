package ky

import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.RequestUpdateUserDetailDomain

/** The saved profile as the user's details kept on this device. */
fun RequestUserProfileUpdateDomain.toUserDetailDomain() = RequestUpdateUserDetailDomain(
    nationalCode = nationalCode,
    surname = surname,
    name = name,
    userId = userId.orEmpty(),
    email = email,
    cellNumber = cellNumber,
    birthdate = birthDate,
    gender = gender,
    providedUserName = null,
    address = address,
    birthCertificate = birthCertificate,
    postalCode = postalCode
)
