package com.prisalin.app.android.mapper.domain

import com.prisalin.app.android.datanetwork.model.setting.UserDetail
import com.prisalin.app.android.domain.model.setting.PhoneDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain

/** A user's details as the domain's: null without a user id or a cell number; the image id as a URL under [imageUrl]. */
object UserDetailMapper {
    fun toDomain(userDetail: UserDetail, imageUrl: String): UserDetailDomain? {
        val userId = userDetail.userId ?: return null
        val cellNumber = userDetail.cellNumber ?: return null
        return UserDetailDomain(
            userDetail.nationalCode,
            userDetail.imageId?.let { imageUrl + it },
            userDetail.requireAdditionalInfo,
            userDetail.phone?.let { PhoneDomain(it.number, it.status) },
            userDetail.level,
            userDetail.surname,
            userDetail.name,
            userDetail.active,
            userId,
            userDetail.email?.email,
            cellNumber,
            userDetail.birthDate,
            userDetail.gender,
            userDetail.providedUserName,
            userDetail.address,
            userDetail.birthCertificate,
            userDetail.postalCode
        )
    }
}
