/*
 * Top-level functions that convert profile models between the domain and the server. The update
 * body copies each field by name, reading a profile is left to UserProfileMapper, and the image
 * upload's request and answer are mapped field by field.
 */
package r00

import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateImageProfileDomain
import com.prisalin.remote.model.user.RequestBodyUpdateUserInfo
import com.prisalin.remote.model.user.RequestUpdateImageProfileRemote
import com.prisalin.remote.model.user.ResponseUpdateImageProfileRemote
import com.prisalin.remote.model.user.ResponseUserProfileRemote
import h10.UserProfileMapper

/** The profile saved, as the server takes it. */
fun toRequestBodyUpdateUserInfo(domain: RequestUserProfileUpdateDomain) = RequestBodyUpdateUserInfo(
    name = domain.name, surname = domain.surname, email = domain.email, nationalCode = domain.nationalCode,
    birthDate = domain.birthDate, phoneNumber = domain.phoneNumber, gender = domain.gender,
    cellNumber = domain.cellNumber, postalCode = domain.postalCode,
    birthCertificate = domain.birthCertificate, address = domain.address
)

fun toResponseUserProfileDomain(remote: ResponseUserProfileRemote) = UserProfileMapper.map(remote)

fun toRequestUpdateImageProfileRemote(domain: RequestImageProfileUpdateDomain) = RequestUpdateImageProfileRemote(domain.file)

/**
 * Missing parts fall back to defaults instead of nulls: empty strings for title, message and
 * fileId, and 0 for status. An answer with no result at all therefore still maps, to a status of 0
 * with empty texts.
 */
fun toResponseUpdateImageProfileDomain(remote: ResponseUpdateImageProfileRemote) = ResponseUpdateImageProfileDomain(
    title = remote.result?.title.orEmpty(), message = remote.result?.message.orEmpty(),
    status = remote.result?.status ?: 0, fileId = remote.fileId.orEmpty()
)
