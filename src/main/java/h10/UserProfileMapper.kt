/*
 * Builds the domain profile from the server's user detail and fills defaults for missing fields.
 * It is a KoinComponent so that it can fetch the image base URL, the String named IMAGE_URL, from
 * the Koin graph while mapping. That binding must exist before map runs on a user with an image
 * id.
 */
package h10

import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.mini_domain.model.user.UserPhoneDomain
import com.prisalin.remote.model.user.ResponseUserProfileRemote
import com.prisalin.remote.model.user.UserDetailRemote
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/** The user's profile as the server answers it; its picture's URL is its image id under the app's image path. */
object UserProfileMapper : KoinComponent {
    /**
     * With no userDetail, a default-constructed UserDetailRemote is mapped instead, so the result
     * is never null.
     */
    fun map(remote: ResponseUserProfileRemote): ResponseUserProfileDomain = map(remote.userDetail ?: UserDetailRemote())

    /**
     * imageUrl is the base URL with the id appended and no separator added: a base ending in /img/
     * and the id 42 give /img/42.
     */
    fun map(user: UserDetailRemote) = ResponseUserProfileDomain(
        userId = user.userId.orEmpty(),
        cellNumber = user.cellNumber.orEmpty(),
        name = user.name,
        surname = user.surname,
        nationalCode = user.nationalCode,
        imageId = user.imageId,
        requireAdditionalInfo = user.requireAdditionalInfo ?: false,
        phone = user.phone?.let { UserPhoneDomain(it.number, it.status) },
        level = user.level ?: 0,
        active = user.active ?: false,
        email = user.email?.email,
        birthdate = user.birthDate,
        gender = user.gender,
        imageUrl = user.imageId?.let { get<String>(named("IMAGE_URL")) + it },
        ssno = user.birthCertificate,
        postalCode = user.postalCode,
        address = user.address,
    )
}
